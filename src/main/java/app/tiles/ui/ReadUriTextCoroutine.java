/*
 * Reads the whole content behind a URI as UTF-8 text through the fragment's ContentResolver. It
 * can run as a coroutine body through invoke, which makes a fresh copy with create before calling
 * invokeSuspend, or directly through run, which calls invokeSuspend on this instance. Every
 * failure, including a missing stream or a detached fragment, gives null instead of an exception.
 */
package app.tiles.ui;

import android.net.Uri;

import app.tasks.CloseUtil;
import com.tordarix.tiles.tiles.ui.TilesFragment;

import java.io.InputStream;
import java.nio.charset.Charset;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.ByteStreamsKt;
import kotlin.jvm.functions.Function2;
import kotlin.text.Charsets;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;

public final class ReadUriTextCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
  public Object scope;
  public final TilesFragment fragment;
  public final Uri uri;

  public ReadUriTextCoroutine(TilesFragment fragment, Uri uri, Continuation continuation) {
    super(2, continuation);
    this.fragment = fragment;
    this.uri = uri;
  }

  public ReadUriTextCoroutine(TilesFragment fragment, Uri uri) {
    this(fragment, uri, null);
  }

  /** Reads the text on the calling thread (TilesUriImportTask runs it on the IO dispatcher). */
  public final String run() {
    // Unit passes the throwOnFailure check at the top of invokeSuspend, so the read starts
    // immediately.
    return (String) invokeSuspend(Unit.INSTANCE);
  }

  @Override
  public final Object invoke(Object obj, Object obj2) {
    CoroutineScope z_ = (CoroutineScope) obj;
    return ((ReadUriTextCoroutine) create(z_, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
  }

  @Override
  public final Continuation create(Object obj, Continuation continuation) {
    // Each invocation gets its own instance bound to the given continuation, so this instance is
    // not changed by it.
    ReadUriTextCoroutine copy = new ReadUriTextCoroutine(this.fragment, this.uri, continuation);
    copy.scope = obj;
    return copy;
  }

  // Reads the whole content of the URI as UTF-8 text; null when missing or on any error.
  @Override
  public final Object invokeSuspend(Object obj) {
    ResultKt.throwOnFailure(obj);
    CoroutineScope z_ = (CoroutineScope) this.scope;
    TilesFragment tilesFragment = this.fragment;
    Object m = null;
    try {
      InputStream openInputStream = tilesFragment.requireContext().getContentResolver().openInputStream(this.uri);
      if (openInputStream == null) {
        m = null;
      } else {
        try {
          Charset UTF_8 = Charsets.UTF_8;
          byte[] bytes = ByteStreamsKt.readBytes(openInputStream);
          m = new String(bytes, UTF_8);
        } catch (Throwable readError) {
          // On a read error, the stream is closed with that error attached and the error is
          // rethrown to the outer catch, which turns it into a failure value.
          CloseUtil.closeFinally(openInputStream, readError);
          throw readError;
        }
        CloseUtil.closeFinally(openInputStream, null);
      }
    } catch (Throwable th) {
      m = ResultKt.createFailure(th);
    }
    // A Result.Failure becomes null, so the caller cannot tell an absent stream from a failed
    // read.
    return m instanceof Result.Failure ? null : m;
  }
}
