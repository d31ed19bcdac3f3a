/*
 * Wraps LinkedHashMap so that one class serves as two typed caches, chosen by mode. Each lookup or
 * removal first checks that the key, and the value where one is given, has the type its mode
 * expects. On a mismatch it returns null, false or the given default without touching the map.
 * With access order on, iteration starts at the least recently used entry; mode 1 eviction and
 * external trimming both rely on this.
 */
package app.callbacks;

import java.util.LinkedHashMap;
import java.util.Map;

import app.cast.MediaSource;

/**
 * Access-ordered map used in two modes: mode 0 maps Integer keys to byte arrays, any other mode maps
 * String keys to {@link MediaSource} values. Mode 1 drops the eldest entry once more than 4000 are held.
 */
public final class LruMap extends LinkedHashMap {
    /**
     * 0 selects Integer keys with byte[] values and no automatic eviction. Any other value selects
     * String keys with MediaSource values, and only 1 also caps the size.
     */
    public final int mode;

    public LruMap(int initialCapacity, float loadFactor, boolean accessOrder, int mode) {
        super(initialCapacity, loadFactor, accessOrder);
        this.mode = mode;
    }

    @Override
    public final Object remove(Object obj) {
        switch (this.mode) {
            case 0:
                return !(obj instanceof Integer) ? null : (byte[]) super.remove((Integer) obj);
            default:
                return !(obj instanceof String) ? null : (MediaSource) super.remove((String) obj);
        }
    }

    @Override
    public final boolean remove(Object obj, Object obj2) {
        switch (this.mode) {
            case 0:
                return obj instanceof Integer && obj2 instanceof byte[] ? super.remove((Integer) obj, (byte[]) obj2) : false;
            default:
                return obj instanceof String && obj2 instanceof MediaSource ? super.remove((String) obj, (MediaSource) obj2) : false;
        }
    }

    @Override
    public final boolean containsKey(Object obj) {
        switch (this.mode) {
            case 0:
                return !(obj instanceof Integer) ? false : super.containsKey((Integer) obj);
            default:
                return !(obj instanceof String) ? false : super.containsKey((String) obj);
        }
    }

    @Override
    public final boolean containsValue(Object obj) {
        switch (this.mode) {
            case 0:
                return !(obj instanceof byte[]) ? false : super.containsValue((byte[]) obj);
            default:
                return !(obj instanceof MediaSource) ? false : super.containsValue((MediaSource) obj);
        }
    }

    @Override
    public final Object get(Object obj) {
        switch (this.mode) {
            case 0:
                return !(obj instanceof Integer) ? null : (byte[]) super.get((Integer) obj);
            default:
                return !(obj instanceof String) ? null : (MediaSource) super.get((String) obj);
        }
    }

    @Override
    public final Object getOrDefault(Object obj, Object obj2) {
        switch (this.mode) {
            case 0:
                // A key of the wrong type returns the default unchanged. With a matching key, a
                // default that is not of the mode's value type throws ClassCastException at the
                // cast.
                return obj instanceof Integer ? (byte[]) super.getOrDefault((Integer) obj, (byte[]) obj2) : obj2;
            default:
                return obj instanceof String ? (MediaSource) super.getOrDefault((String) obj, (MediaSource) obj2) : obj2;
        }
    }

    @Override
    public boolean removeEldestEntry(Map.Entry entry) {
        switch (this.mode) {
            case 1:
                // LinkedHashMap calls this after each insertion, and returning true removes the
                // eldest entry. Mode 1 therefore holds at most 4000 entries: the 4001st put evicts
                // the least recently accessed one.
                return super.size() > 4000;
            default:
                return super.removeEldestEntry(entry);
        }
    }
}
