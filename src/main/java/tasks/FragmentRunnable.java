package tasks;

import com.tordarix.tiles.viewer.LocalFileFragment;

/** Posted when the viewer was opened with "openShare": opens the share sheet. */
public final class FragmentRunnable implements Runnable {
    public final int kind;
    public final LocalFileFragment fragment;

    public FragmentRunnable(int kind, LocalFileFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.binding != null) {
            fragment.showShareSheet();
        }
    }
}
