package app.callbacks;

import kotlin.jvm.functions.Function0;

/**
 * Posted on the main looper when the viewer count changes: runs the share state's listener.
 */
public final class FolderItemClickListener implements Runnable {
    public final int kind;

    public FolderItemClickListener(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        Function0 listener = ShareState.clearCallback;
        if (listener != null) {
            listener.invoke();
        }
    }
}
