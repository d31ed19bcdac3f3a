/*
 * A Function1 that takes a Continuation and runs one write step chosen by t: 0 calls
 * CloseUtil.saveTiles and 1 calls CloseUtil.insertFolders on a TileDaoImpl, any other value calls
 * SeedWrites.folderSortOrders on a FolderDaoImpl.
 */
package app.seed;

import java.util.ArrayList;
import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

import app.tasks.CloseUtil;

/** @noinspection ALL*/
@SuppressWarnings({"unchecked", "deprecation"})
public final class SeedBlock implements Function1 {
  public final int t;

  // Must be a TileDaoImpl for t 0 or 1 and a FolderDaoImpl otherwise, or the cast fails.
  public final Object dao;

  public final List list;

  public SeedBlock(Object dao, List list, int opcode) {this.t = opcode; this.dao = dao; this.list = list;}

  @Override
  public final Object invoke(Object arg) {
    final Continuation continuation = (Continuation) arg;
    switch (t) {
      case 0:
        return CloseUtil.saveTiles(((TileDaoImpl) dao), list, continuation);
      case 1:
        return CloseUtil.insertFolders(((TileDaoImpl) dao), list, continuation);
      default:
        return SeedWrites.folderSortOrders(((FolderDaoImpl) dao), list, continuation);
    }
  }
}
