package callbacks;

/**
 * Start-up step MainActivity.onCreate posts once (kind 2). What it did is not in the code the
 * project holds, so it does nothing.
 */
public final class FolderItemClickListener implements Runnable {
    public final int kind;

    public FolderItemClickListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void run() {
    }
}
