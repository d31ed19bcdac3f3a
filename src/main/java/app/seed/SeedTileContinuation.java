/*
 * Holds the suspended state of CloseUtil.insertFolders between suspensions: the dao, an iterator,
 * folder id, index, the last resumed result and a state word.
 */
package app.seed;

import com.tordarix.tiles.tiles.data.TileDao;

import java.util.Iterator;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import app.tasks.CloseUtil;

public final class SeedTileContinuation extends ContinuationImpl {
  public TileDao tileDao;

  public Iterator iterator;

  public long folderId;

  public int index;

  public Object result;

  public int state;

  @Override
  public final Object invokeSuspend(Object $result) {
    this.result = $result;
    // The sign bit of state is set before CloseUtil.insertFolders is re-entered with this object
    // as its continuation and null for the other arguments.
    this.state |= Integer.MIN_VALUE;
    return CloseUtil.insertFolders(null, null, this);
  }

  public SeedTileContinuation(Continuation continuation) {
    super(continuation);
  }
}
