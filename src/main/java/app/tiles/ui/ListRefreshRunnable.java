/*
 * A deferred update for a FolderListAdapter that, like ListCallbackRunnable, acts only if
 * owner.displayedItems is still the same list instance as expectedList. Kind 0 sets newList and
 * calls e with fromPosition, and with toPosition as well when the two differ. Other kinds set
 * newList and pass both positions to a_3.c. A stale list makes either kind a no-op, and nothing
 * retries it.
 */
package app.tiles.ui;

import java.util.List;

/** Applies a new list to the adapter if the list has not changed meanwhile; kind 0 notifies item changes, any other kind a move. */
public final class ListRefreshRunnable implements Runnable {
    public final FolderListAdapter target;
    public final FolderListAdapter owner;
    public final List expectedList;
    public final List newList;
    public final int fromPosition;
    public final int kind;
    public final int toPosition;

    public ListRefreshRunnable(FolderListAdapter folderListAdapter, List list, FolderListAdapter folderListAdapter2, List list2, int fromPosition, int toPosition, int kind) {
        this.kind = kind;
        this.owner = folderListAdapter;
        this.expectedList = list;
        this.target = folderListAdapter2;
        this.newList = list2;
        this.fromPosition = fromPosition;
        this.toPosition = toPosition;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                if (this.owner.displayedItems == this.expectedList) {
                    FolderListAdapter folderListAdapter = this.target;
                    folderListAdapter.displayedItems = this.newList;
                    folderListAdapter.e(this.fromPosition);
                    // The same position is passed only once: 2 to 2 calls e(2), while 2 to 5 calls
                    // e(2) and then e(5).
                    if (this.toPosition != this.fromPosition) {
                        this.target.e(this.toPosition);
                        return;
                    }
                    return;
                }
                return;
            default:
                // Here the positions go to a_3.c as a pair and are not compared with each other.
                if (this.owner.displayedItems == this.expectedList) {
                    FolderListAdapter folderListAdapter2 = this.target;
                    folderListAdapter2.displayedItems = this.newList;
                    folderListAdapter2.a_3.c(this.fromPosition, this.toPosition);
                    return;
                }
                return;
        }
    }
}
