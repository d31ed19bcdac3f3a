/*
 * Value key for two DataCharacter objects plus a FinderPattern. Equality is null-tolerant and
 * covers all three fields, so it can serve in hash sets and maps.
 */
package app.geometry;

import com.google.zxing.oned.rss.DataCharacter;
import com.google.zxing.oned.rss.FinderPattern;

import java.util.Objects;

public final class EdgeKey {
    public final DataCharacter first;
    public final FinderPattern meta;
    public final DataCharacter second;

    public EdgeKey(DataCharacter first, DataCharacter second, FinderPattern meta) {
        this.first = first;
        this.second = second;
        this.meta = meta;
    }

    public final boolean equals(Object obj) {
        if (!(obj instanceof EdgeKey)) {
            return false;
        }
        EdgeKey edgeKey = (EdgeKey) obj;
        return Objects.equals(this.first, edgeKey.first) && Objects.equals(this.second, edgeKey.second) && Objects.equals(this.meta, edgeKey.meta);
    }

    public final int hashCode() {
        // XOR gives swapped first and second the same hash, but equals still compares them in
        // order, so such keys differ.
        return Objects.hashCode(this.first) ^ Objects.hashCode(this.second) ^ Objects.hashCode(this.meta);
    }

    public final String toString() {
        FinderPattern level = this.meta;
        return "[ " + this.first + " , " + this.second + " : " + (level == null ? "null" : Integer.valueOf(level.getValue())) + " ]";
    }
}
