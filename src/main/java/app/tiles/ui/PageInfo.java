/*
 * Immutable pair of flags with value equality over both fields.
 */
package app.tiles.ui;

/**
 * Pagination state: whether a previous or a next page exists.
 */
public final class PageInfo {
    public final boolean canPrev;
    public final boolean canNext;

    public PageInfo(boolean prev, boolean next) {
        this.canPrev = prev;
        this.canNext = next;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof PageInfo)) return false;
        PageInfo that = (PageInfo) other;
        return this.canPrev == that.canPrev
                && this.canNext == that.canNext;
    }

    @Override
    public int hashCode() {
        // Matches equals by mixing both flags as 31 * hash(canPrev) + hash(canNext); with Boolean
        // hashes 1231 and 1237, (true, false) gives 1231 * 31 + 1237 = 39398.
        int result = Boolean.hashCode(this.canPrev);
        result = result * 31 + Boolean.hashCode(this.canNext);
        return result;
    }

    @Override
    public String toString() {
        return "PageInfo(canPrev=" + this.canPrev + ", canNext=" + this.canNext + ")";
    }
}
