/*
 * A Function1 that, given a Continuation, calls CloseUtil.insertTiles with the stored TileDaoImpl,
 * folder id and tile list and returns whatever that suspend call returns.
 */
package app.seed;

import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

import app.tasks.CloseUtil;

public final class SeedFolderBlock implements Function1 {
  public final TileDaoImpl tileDaoImpl;

  public final List tiles;

  public final long folderId;

  public SeedFolderBlock(TileDaoImpl tileDaoImpl, long folderId, List tiles) {
    this.tileDaoImpl = tileDaoImpl;
    this.folderId = folderId;
    this.tiles = tiles;
  }

  @Override
  public final Object invoke(Object $completion) {
    return CloseUtil.insertTiles(tileDaoImpl, folderId, tiles, (Continuation) $completion);
  }
}
