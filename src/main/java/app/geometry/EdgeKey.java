package app.geometry;

import C2.b_2;
import C2.c_2;

import java.util.Objects;

public final class EdgeKey {
    public final b_2 first;
    public final c_2 meta;
    public final b_2 second;

    public EdgeKey(b_2 first, b_2 second, c_2 meta) {
        this.first = first;
        this.second = second;
        this.meta = meta;
    }

    public final boolean equals(Object obj) {
        if (!(obj instanceof EdgeKey)) {
            return false;
        }
        EdgeKey edgeKey = (EdgeKey) obj;
        // Order matters: an edge with first and second swapped is not equal.
        return Objects.equals(this.first, edgeKey.first) && Objects.equals(this.second, edgeKey.second) && Objects.equals(this.meta, edgeKey.meta);
    }

    public final int hashCode() {
        // XOR gives a swapped pair the same hash, so such keys land in the same bucket but still
        // compare unequal.
        return Objects.hashCode(this.first) ^ Objects.hashCode(this.second) ^ Objects.hashCode(this.meta);
    }

    public final String toString() {
        c_2 level = this.meta;
        // A null meta prints as "null"; otherwise its a field is printed.
        return "[ " + this.first + " , " + this.second + " : " + (level == null ? "null" : Integer.valueOf(level.a)) + " ]";
    }
}
