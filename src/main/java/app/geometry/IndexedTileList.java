/*
 * Holds its own copy of a list plus an index; equality and hash use only the items, so equal items
 * with different indexes compare equal.
 */
package app.geometry;

import java.util.ArrayList;
import java.util.List;

public final class IndexedTileList {
    public final ArrayList items;
    public final int index;

    public IndexedTileList(List list, int i) {
        this.items = new ArrayList(list);
        this.index = i;
    }

    public final boolean equals(Object obj) {
        if (!(obj instanceof IndexedTileList)) {
            return false;
        }
        return this.items.equals(((IndexedTileList) obj).items);
    }

    public final int hashCode() {
        return this.items.hashCode();
    }

    public final String toString() {
        return "{ " + this.items + " }";
    }
}
