package app.browser.tasks;

/** A link to another app (its scheme) the user tapped: handed to the app that takes it. */
public final class OpenExternal {
    public final String scheme;

    public OpenExternal(String scheme) {
        this.scheme = scheme;
    }
}
