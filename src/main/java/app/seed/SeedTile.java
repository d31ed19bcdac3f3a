/*
 * Value holder pairing a tile title with its url, with equality, hashing and text built from both
 * fields.
 */
package app.seed;

import kotlin.jvm.internal.Intrinsics;

public final class SeedTile {
  public final String title;

  public final String url;

  public SeedTile(String title, String url) {
    this.title = title;
    this.url = url;
  }

  @Override
  public final boolean equals(Object other) {
    if (this == other) return true;
    if (!(other instanceof SeedTile)) return false;
    SeedTile that = (SeedTile) other;
    if (!Intrinsics.areEqual(this.title, that.title)) return false;
    if (!Intrinsics.areEqual(this.url, that.url)) return false;
    return true;
  }

  /**
   * hash = title.hashCode() * 31 + url.hashCode(); for "a" (97) and "b" (98) that gives 3105. A
   * null field throws NullPointerException here, though equals accepts nulls.
   */
  @Override
  public final int hashCode() {
    int hash = this.title.hashCode();
    return hash * 31 + this.url.hashCode();
  }

  @Override
  public final String toString() {
    return "SeedTile(title=" + this.title + ", url=" + this.url + ")";
  }
}
