package app.callbacks;

/**
 * What is being shared: the page or file location, its title, and whether it is a local file.
 */
public final class ShareStatus {
    public final String location;
    public final String title;
    public final boolean isLocalFile;

    public ShareStatus(String location, String title, boolean isLocalFile) {
        this.location = location;
        this.title = title;
        this.isLocalFile = isLocalFile;
    }
}
