/*
 * Value holder pairing a folder name with its list of SeedTile, with equality, hashing and text
 * built from both fields.
 */
package app.seed;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class SeedFolder {
  public final String name;

  public final List<SeedTile> tiles;

  public SeedFolder(String name, List<SeedTile> tiles) {
    this.name = name;
    this.tiles = tiles;
  }

  @Override
  public final boolean equals(Object other) {
    if (this == other) return true;
    if (!(other instanceof SeedFolder)) return false;
    SeedFolder that = (SeedFolder) other;
    if (!Intrinsics.areEqual(this.name, that.name)) return false;
    if (!Intrinsics.areEqual(this.tiles, that.tiles)) return false;
    return true;
  }

  /**
   * hash = name.hashCode() * 31 + tiles.hashCode(); for name "a" (97) and an empty list (1) that
   * gives 3008. A null field throws NullPointerException here, though equals accepts nulls.
   */
  @Override
  public final int hashCode() {
    int hash = this.name.hashCode();
    return hash * 31 + this.tiles.hashCode();
  }

  @Override
  public final String toString() {
    return "SeedFolder(name=" + this.name + ", tiles=" + this.tiles + ")";
  }
}
