/*
 * Holds the suspended state of CloseUtil.saveTiles between suspensions: the dao, an iterator, the
 * last resumed result and a state word.
 */
package app.seed;

import com.tordarix.tiles.tiles.data.TileDao;

import java.util.Iterator;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import app.tasks.CloseUtil;

public final class SeedTileInsertContinuation extends ContinuationImpl {
  public TileDao tileDao;

  public Iterator iterator;

  public Object result;

  public int state;

  @Override
  public final Object invokeSuspend(Object $result) {
    this.result = $result;
    // The sign bit of state is set before CloseUtil.saveTiles is re-entered with this object as
    // its continuation and null for the other arguments.
    this.state |= Integer.MIN_VALUE;
    return CloseUtil.saveTiles(null, null, this);
  }

  public SeedTileInsertContinuation(Continuation continuation) {
    super(continuation);
  }
}
