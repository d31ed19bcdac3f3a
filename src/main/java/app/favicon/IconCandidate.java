/*
 * Immutable value for one favicon link found in a page: its href, a rank (0 for SVG, 1 for
 * apple-touch, 2 otherwise) and the declared pixel size, 0 when none was parsed. Equality and
 * hashing cover all three fields, so FaviconFetcher dedupes by href on its own.
 */
package app.favicon;

import app.format.MessageFormat;
import kotlin.jvm.internal.Intrinsics;

public final class IconCandidate {
    public final String href;
    public final int rank;
    public final int size;

    /**
     * Arguments come as rank, size, href, not in field order.
     */
    public IconCandidate(int rank, int size, String str) {
        this.href = str;
        this.rank = rank;
        this.size = size;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof IconCandidate)) {
            return false;
        }
        IconCandidate iconCandidate = (IconCandidate) obj;
        if (!Intrinsics.areEqual(this.href, iconCandidate.href) || this.rank != iconCandidate.rank) {
            return false;
        }
        return this.size == iconCandidate.size;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(this.size) + ((Integer.hashCode(this.rank) + (this.href.hashCode() * 31)) * 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Candidate(href=");
        sb.append(this.href);
        sb.append(", rank=");
        sb.append(this.rank);
        sb.append(", size=");
        return MessageFormat.appendValue(sb, this.size, ")");
    }
}
