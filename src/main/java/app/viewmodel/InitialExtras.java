/*
 * An ExtrasMap seeded with copies of another map's entries; the int argument is ignored.
 */
package app.viewmodel;

public final class InitialExtras extends ExtrasMap {
    public InitialExtras(int i2) {
        this(EmptyExtras.INSTANCE);
    }

    public InitialExtras(ExtrasMap extrasMap) {
        this.map.putAll(extrasMap.map);
    }
}
