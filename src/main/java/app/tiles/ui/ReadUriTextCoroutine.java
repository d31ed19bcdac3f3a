package app.tiles.ui;

import android.net.Uri;

import app.tasks.CloseUtil;
import app.continuation.ResumeCallback;
import app.coroutines.SuspendBlock;
import app.functions.FolderActionHandler;
import app.result.Empty;
import app.result.FailedResult;
import app.streams.Streams;
import app.support.ResultSupport;
import app.tasks.TaskScope;
import app.text.TextCharsets;
import com.tordarix.tiles.tiles.ui.TilesFragment;

import java.io.InputStream;
import java.nio.charset.Charset;

/**
 * Each invoke builds a fresh copy through create, so this instance itself is never resumed.
 */
public final class ReadUriTextCoroutine extends SuspendBlock implements FolderActionHandler {
  public Object scope;
  public final TilesFragment fragment;
  public final Uri uri;

  public ReadUriTextCoroutine(TilesFragment fragment, Uri uri, ResumeCallback continuation) {
    super(2, continuation);
    this.fragment = fragment;
    this.uri = uri;
  }

  @Override
  public final Object invoke(Object obj, Object obj2) {
    TaskScope z_ = (TaskScope) obj;
    // The scope argument reaches the copy's scope field through create.
    return ((ReadUriTextCoroutine) create((ResumeCallback) obj2, z_)).invokeSuspend(Empty.INSTANCE);
  }

  @Override
  public final ResumeCallback create(ResumeCallback continuation, Object obj) {
    ReadUriTextCoroutine copy = new ReadUriTextCoroutine(this.fragment, this.uri, continuation);
    copy.scope = obj;
    return copy;
  }

  // Reads the whole content of the URI as UTF-8 text; null when missing or on any error.
  @Override
  public final Object invokeSuspend(Object obj) {
    // Rethrows if resumed with a failure.
    ResultSupport.throwIfFailure(obj);
    TaskScope z_ = (TaskScope) this.scope;
    TilesFragment tilesFragment = this.fragment;
    Object m = null;
    try {
      InputStream openInputStream = tilesFragment.requireContext().getContentResolver().openInputStream(this.uri);
      // A null stream counts as missing and yields null.
      if (openInputStream == null) {
        m = null;
      } else {
        try {
          Charset UTF_8 = TextCharsets.UTF_8;
          // The whole stream is read into memory, so a large file costs its full size.
          byte[] bytes = Streams.readBytes(openInputStream);
          m = new String(bytes, UTF_8);
        } catch (Throwable readError) {
          // Closes with the read error attached, then rethrows to the outer catch.
          CloseUtil.closeFinally(openInputStream, readError);
          throw readError;
        }
        CloseUtil.closeFinally(openInputStream, null);
      }
    } catch (Throwable th) {
      // Open and read errors alike become a FailedResult, which the return maps to null.
      m = ResultSupport.failure(th);
    }
    return m instanceof FailedResult ? null : m;
  }
}
