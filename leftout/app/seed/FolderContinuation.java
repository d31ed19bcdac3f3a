// Left out: compiled continuation state of the folder sort-order loop (app.view.ViewFinder.seedDatabase, which exists nowhere); no caller, the loop is SeedWrites.folderSortOrders.
package app.seed;

import com.tordarix.tiles.tiles.data.FolderDao;

import java.util.Iterator;

import app.view.ViewFinder;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Suspension state of the database seeding call. */
public final class FolderContinuation extends ContinuationImpl {
  /**
   * dao and iterator keep the seeding loop's locals across a suspension. result holds the value
   * the call resumed with.
   */
  public FolderDao dao;

  public Iterator iterator;

  public int label;

  public Object result;

  public FolderContinuation(Continuation continuation) {
    super(continuation);
  }

  @Override
  public final Object invokeSuspend(Object result) {
    this.result = result;
    // The sign bit marks a resumed call. The lower bits of label still hold the suspension point.
    this.label |= Integer.MIN_VALUE;
    return ViewFinder.seedDatabase(null, null, this);
  }
}
