package app.tasks;

import app.tiles.ui.FolderListAdapter;

/** Posted by FolderListAdapter.setDarkMode (kind 15): rebinds every row so the new text colour shows. */
public final class UiTask implements Runnable {
    public final int kind;
    public final Object target;

    public UiTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        FolderListAdapter adapter = (FolderListAdapter) this.target;
        adapter.notifyItemRangeChanged(0, adapter.getItemCount());
    }
}
