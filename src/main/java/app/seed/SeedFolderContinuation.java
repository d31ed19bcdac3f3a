/*
 * Holds the suspended state of CloseUtil.insertTiles between suspensions: the dao, the SeedTile
 * iterator, folder id, position, index, the last resumed result and a state word.
 */
package app.seed;

import com.tordarix.tiles.tiles.data.TileDao;

import java.util.Iterator;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import app.tasks.CloseUtil;

public final class SeedFolderContinuation extends ContinuationImpl {
  public TileDao tileDao;

  public Iterator<SeedTile> iterator;

  public long folderId;

  public long position;

  public int index;

  public Object result;

  public int state;

  @Override
  public final Object invokeSuspend(Object $result) {
    this.result = $result;
    // The sign bit of state is set before CloseUtil.insertTiles is re-entered with this object as
    // its continuation and null or zero for the other arguments.
    this.state |= Integer.MIN_VALUE;
    return CloseUtil.insertTiles(null, 0L, null, this);
  }

  public SeedFolderContinuation(Continuation continuation) {
    super(continuation);
  }
}
