/*
 * A deferred step that sets a FolderListAdapter's displayedItems to newList and then calls
 * callback.a with the target. It does this only if owner still holds the exact list captured as
 * expectedList.
 */
package app.tiles.ui;

import java.util.List;

/** Applies a new list and dispatches the diff if the list has not changed meanwhile. */
public final class ListCallbackRunnable implements Runnable {
    public final R0.m_2 callback;
    public final FolderListAdapter owner;
    public final List expectedList;
    public final FolderListAdapter target;
    public final List newList;

    public ListCallbackRunnable(FolderListAdapter folderListAdapter, List list, FolderListAdapter folderListAdapter2, List list2, R0.m_2 diffUtilCallback) {
        this.owner = folderListAdapter;
        this.expectedList = list;
        this.target = folderListAdapter2;
        this.newList = list2;
        this.callback = diffUtilCallback;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // This compares references, not contents, so an equal but newer list still counts as a
        // change and the step is dropped.
        if (this.owner.displayedItems == this.expectedList) {
            this.target.displayedItems = this.newList;
            this.callback.a(this.target);
        }
    }
}
