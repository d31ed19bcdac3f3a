package app.tasks;

import A.F_2;
import A.K_2;
import A.N_2;
import A.a_2;
import A.d0_2;
import A.e_2;
import A.f_2;
import A.g0_2;
import A.h0_2;
import A.i0_2;
import A.j;
import A.o0_2;
import A.q0_2;
import A.r_2;
import A.t0_2;
import A.y;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.SurfaceTexture;
import android.graphics.Typeface;
import android.hardware.camera2.TotalCaptureResult;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.ArrayMap;
import android.util.Log;
import android.util.Size;
import android.view.Surface;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.camera.view.PreviewView;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentKt;
import androidx.profileinstaller.ProfileInstallerInitializer;

import app.binding.PlaylistResult;
import app.callbacks.CastConnection;
import app.callbacks.ClientStream;
import app.callbacks.MjpegStreamer;
import app.callbacks.MjpegTask;
import app.callbacks.PageMeta;
import app.callbacks.WebViewFrameSource;
import app.document.ActionItem;
import app.scanner.ScanAnalyzer;
import app.databinding.FolderPopupBinding;

import com.tordarix.tiles.scan.ScanFragment;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Result;
import kotlin.jvm.functions.Function1;

/**
 * Runnable that performs one of several deferred actions, selected by {@code kind},
 * on the two objects it was created with.
 */
public final class SwitchTask implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public SwitchTask(Object first, int kind, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public void run() {
        // Values 0 to 28 each select their own branch; any other value, including negatives, runs
        // the default branch, which expects capture-result objects.
        switch (kind) {
            case 0: {
                e_2 reader = (e_2) first;
                reader.getClass();
                ((C.L_2) second).b(reader);
                break;
            }
            case 1: {
                ((i0_2) first).a();
                i0_2 other = (i0_2) second;
                // The second object may be null, and then only the first is called.
                if (other != null) other.a();
                break;
            }
            case 2: {
                d0_2 reader = (d0_2) first;
                reader.getClass();
                ((C.L_2) second).b(reader);
                break;
            }
            case 3: {
                ((g0_2) first).z((t0_2) second);
                break;
            }
            case 4: {
                ScanFragment fragment = (ScanFragment) first;
                if (fragment.isAdded()) {
                    String text = (String) second;
                    Bundle result = new Bundle();
                    result.putString("text", text);
                    FragmentKt.setFragmentResult(fragment, "scan_result", result);
                    fragment.handleBackPress();
                }
                break;
            }
            case 5: {
                Future future = (o2.a_2) first;
                ScanFragment fragment = (ScanFragment) second;
                N.d_2 cameraProvider;
                // If the provider future fails, the error state is shown and nothing is built or
                // bound.
                try {
                    cameraProvider = (N.d_2) future.get();
                } catch (Exception unused) {
                    fragment.showErrorState();
                    break;
                }
                y previewBuilder = new y(3);
                C.W_2 previewConfig = new C.W_2(C.V_2.c(previewBuilder.b));
                C.K_2.M(previewConfig);
                h0_2 preview = new h0_2(previewConfig);
                preview.n = h0_2.t;
                PlaylistResult binding = fragment.binding;
                preview.D(((PreviewView) binding.preview).getSurfaceProvider());
                y analysisBuilder = new y(1);
                C.c_2 backpressureOption = C.H_2.N;
                // These options set backpressure 0 and a 1280x720 resolution on the analysis use
                // case before its config is built.
                Integer backpressure = 0;
                analysisBuilder.b.m(backpressureOption, backpressure);
                Size size = new Size(1280, 720);
                C.c_2 resolutionOption = C.K_2.k;
                analysisBuilder.b.m(resolutionOption, size);
                C.V_2 analysisOptions = C.V_2.c(analysisBuilder.b);
                C.H_2 analysisConfig = new C.H_2(analysisOptions);
                C.K_2.M(analysisConfig);
                K_2 analysis = new K_2(analysisConfig);
                ExecutorService executor = fragment.executor;
                ScanAnalyzer analyzer = new ScanAnalyzer(fragment);
                // The analyzer and its executor are set while both locks are held, so a frame
                // never sees one without the other.
                synchronized (analysis.n) {
                    N_2 analyzerHandler = analysis.m;
                    F_2 wrappedAnalyzer = new F_2(0, analyzer);
                    synchronized (analyzerHandler.d0) {
                        analyzerHandler.M = wrappedAnalyzer;
                        analyzerHandler.S = executor;
                    }
                    if (analysis.o == null) {
                        analysis.m();
                    }
                    analysis.o = analyzer;
                }
                Object bindResult;
                // Any Throwable from binding is captured as a result value, not thrown, and a
                // non-null failure switches to the error state.
                try {
                    cameraProvider.c();
                    bindResult = cameraProvider.a(fragment.getViewLifecycleOwner(), r_2.c, preview, analysis);
                } catch (Throwable th) {
                    bindResult = A3.d_2.r(th);
                }
                if (N2.f_2.a(bindResult) != null) {
                    fragment.showErrorState();
                }
                break;
            }
            case 6: {
                C.D_2 surface = (C.D_2) first;
                String stackTrace = (String) second;
                surface.getClass();
                try {
                    surface.e.get();
                    C.D_2.n.decrementAndGet();
                    C.D_2.m.get();
                    surface.e();
                } catch (Exception e) {
                    f_2.r("DeferrableSurface", "Unexpected surface termination for " + surface + "\nStack Trace:\n" + stackTrace);
                    // The lock makes the closed flag and use count in the message a consistent
                    // snapshot. The exception is rethrown on this thread.
                    synchronized (surface.a) {
                        throw new IllegalArgumentException(String.format("DeferrableSurface %s [closed: %b, use_count: %s] terminated with unexpected exception.", surface, surface.c, Integer.valueOf(surface.b)), e);
                    }
                }
                break;
            }
            case 7: {
                ((androidx.lifecycle.LiveData) ((o0_2) first).N).removeObserver((C.O_2) second);
                break;
            }
            case 8: {
                C.O_2 observer = (C.O_2) first;
                // This branch does nothing once the observer's flag is false.
                if (observer.a.get()) {
                    C.P_2 stateValue = (C.P_2) second;
                    stateValue.getClass();
                    O.d_2 streamObserver = observer.b;
                    streamObserver.getClass();
                    C.r_2 state = (C.r_2) stateValue.a;
                    // Closing, closed, releasing and released states reset to IDLE and cancel any
                    // pending chain. Opening, open and pending-open states start a chain only
                    // once, guarded by b. Any other state changes nothing.
                    if (state != C.r_2.CLOSING && state != C.r_2.CLOSED && state != C.r_2.RELEASING && state != C.r_2.RELEASED) {
                        if ((state == C.r_2.OPENING || state == C.r_2.OPEN || state == C.r_2.PENDING_OPEN) && !streamObserver.b) {
                            streamObserver.a(O.k_2.IDLE);
                            ArrayList callbacks = new ArrayList();
                            C.q_2 cameraInfo = (C.q_2) streamObserver.c;
                            F.d_2 started = F.d_2.b(A3.m_2.A(new K.d_2(streamObserver, cameraInfo, callbacks, 1)));
                            O.b_2 firstStep = new O.b_2(streamObserver);
                            E.a_2 firstExecutor = E.i.j();
                            started.getClass();
                            F.b_2 transformed = F.f_2.f(started, firstStep, firstExecutor);
                            O.b_2 secondStep = new O.b_2(streamObserver);
                            E.a_2 secondExecutor = E.i.j();
                            F.d_2 chained = F.f_2.f(transformed, new a_2(11, secondStep), secondExecutor);
                            streamObserver.f = chained;
                            q0_2 completion = new q0_2(streamObserver, callbacks, cameraInfo, 10, false);
                            E.a_2 completionExecutor = E.i.j();
                            chained.a(new F.e_2(chained, 0, completion), completionExecutor);
                            streamObserver.b = true;
                        }
                    } else {
                        streamObserver.a(O.k_2.IDLE);
                        if (streamObserver.b) {
                            streamObserver.b = false;
                            Future pending = (F.d_2) streamObserver.f;
                            if (pending != null) {
                                // The cancel passes false, so a step that is already running is
                                // not interrupted.
                                pending.cancel(false);
                                streamObserver.f = null;
                            }
                        }
                    }
                }
                break;
            }
            case 9: {
                Bitmap bitmap = (Bitmap) second;
                MjpegStreamer mjpegStreamer = (MjpegStreamer) first;
                try {
                    MjpegStreamer.processFrame(mjpegStreamer, bitmap);
                } catch (Throwable th) {
                    Log.w("MjpegStreamer", "frame pipeline failed", th);
                    // Resetting the processing flag after a failure lets the next frame be
                    // accepted, not left blocked.
                    mjpegStreamer.handler.post(new MjpegTask(mjpegStreamer, 10));
                    mjpegStreamer.processing.set(false);
                }
                break;
            }
            case 10: {
                // Serves one HTTP request on an accepted share connection.
                CastConnection castConnection = (CastConnection) first;
                Socket socket = (Socket) second;
                // The active count goes up before the try and comes down in the finally, so it
                // stays balanced on every exit path, including a failed read or a failed route.
                int active = castConnection.activeConnections.incrementAndGet();
                castConnection.totalConnections.incrementAndGet();
                if (active > castConnection.peakConnections) {
                    castConnection.peakConnections = active;
                }
                try {
                    socket.setTcpNoDelay(true);
                    // A read that stalls for more than 5000 ms throws SocketTimeoutException,
                    // which the outer catch logs, and the socket is then closed.
                    socket.setSoTimeout(5000);
                    InputStream inputStream = socket.getInputStream();
                    String requestLine = CastConnection.readLine(inputStream);
                    // A connection that closes before sending a request line gets no response and
                    // is simply closed.
                    if (requestLine != null) {
                        HashMap headers = new HashMap(8);
                        // Header reading stops at the first empty line or at end of stream.
                        while (true) {
                            String headerLine = CastConnection.readLine(inputStream);
                            if (headerLine == null || headerLine.length() == 0) {
                                break;
                            }
                            int colon = i3.i.g0(headerLine, ':', 0, false, 6);
                            // Lines with no colon, or with the colon first, are skipped. Names are
                            // lowercased with Locale.ROOT so lookups do not change with the device
                            // locale. A repeated header keeps only its last value.
                            if (colon > 0) {
                                String rawName = headerLine.substring(0, colon);
                                String trimmedName = i3.i.H0(rawName).toString();
                                Locale locale = Locale.ROOT;
                                String name = trimmedName.toLowerCase(locale);
                                String rawValue = headerLine.substring(colon + 1);
                                headers.put(name, i3.i.H0(rawValue).toString());
                            }
                        }
                        List parts = i3.i.x0(requestLine, new String[]{" "});
                        // A missing method or target becomes an empty string, so the comparisons
                        // below never see null.
                        String method = (String) O2.k_2.d0(parts, 0);
                        if (method == null) {
                            method = "";
                        }
                        String target = (String) O2.k_2.d0(parts, 1);
                        if (target == null) {
                            target = "";
                        }
                        String path = i3.i.D0(target, '?');
                        List params = i3.i.w0(i3.i.A0(target, '?', ""), new char[]{'&'});
                        // Query parameters must match exactly, such as "mode=screen", and the
                        // screen mode takes precedence over doc, which takes precedence over
                        // video.
                        boolean screenMode = !params.isEmpty() ? params.contains("mode=screen") : false;
                        boolean docMode = !params.isEmpty() ? params.contains("mode=doc") : false;
                        boolean videoMode = !params.isEmpty() ? params.contains("mode=video") : false;
                        String base = "/s/" + castConnection.session.code;
                        // This script is served before the method and session checks, so it
                        // answers under any path prefix and for any method.
                        if (path.equals("/hls.min.js")) {
                            castConnection.serveHlsScript(socket, method.equals("HEAD"));
                        } else if (!method.equals("GET") && !method.equals("HEAD")) {
                            CastConnection.sendHtml(socket, 404, "<h1>404</h1><p>\u5171\u4eab\u4e0d\u5b58\u5728\u6216\u5df2\u7ed3\u675f</p>");
                        } else if (!i3.q_2.Y(path, base, false)) {
                            CastConnection.sendHtml(socket, 404, "<h1>404</h1><p>\u5171\u4eab\u4e0d\u5b58\u5728\u6216\u5df2\u7ed3\u675f</p>");
                        } else {
                            // Requests to /stats do not refresh the client's activity record, but
                            // every other route under the base does.
                            if (!path.equals(base + "/stats")) {
                                InetAddress inetAddress = socket.getInetAddress();
                                castConnection.touchClient(castConnection.clientFor(inetAddress != null ? inetAddress.getHostAddress() : null));
                            }
                            String route = i3.i.r0(path, base);
                            switch (route) {
                                case "/screen":
                                    castConnection.serveScreen(socket, inputStream);
                                    break;
                                case "/scroll":
                                    castConnection.serveScroll(socket);
                                    break;
                                case "/stream":
                                    castConnection.serveStream(socket);
                                    break;
                                // The bare base and the base with a trailing slash both serve the
                                // page.
                                case "":
                                case "/": {
                                    String page;
                                    if (screenMode) {
                                        page = castConnection.screenPage();
                                    } else if (docMode) {
                                        page = castConnection.contentPage();
                                        // In doc mode, a null content page falls back to a
                                        // document page, or to the empty page when no document is
                                        // set.
                                        if (page == null) {
                                            PageMeta pageMeta = (PageMeta) castConnection.session.cachedRef.get();
                                            page = pageMeta == null ? castConnection.emptyDocPage() : castConnection.docPage(pageMeta);
                                        }
                                    } else if (videoMode) {
                                        page = castConnection.videoPage();
                                    } else {
                                        page = castConnection.contentPage();
                                        // With no mode given, a null content page falls back to
                                        // the screen page.
                                        if (page == null) {
                                            page = castConnection.screenPage();
                                        }
                                    }
                                    CastConnection.sendHtml(socket, 200, page);
                                    break;
                                }
                                case "/doc": {
                                    boolean download = !params.isEmpty() && params.contains("dl=1");
                                    castConnection.serveDocument(socket, download);
                                    break;
                                }
                                case "/file":
                                    castConnection.serveFile(socket, headers, method.equals("HEAD"));
                                    break;
                                case "/alive": {
                                    OutputStream outputStream = socket.getOutputStream();
                                    // The 204 response is written directly, with no body and
                                    // Connection: close, to match the socket being closed in the
                                    // finally.
                                    byte[] bytes = ("HTTP/1.1 " + 204 + " No Content\r\nCache-Control: no-store\r\nConnection: close\r\n\r\n").getBytes(i3.a_2.b);
                                    outputStream.write(bytes);
                                    outputStream.flush();
                                    break;
                                }
                                case "/frame":
                                    castConnection.serveFrame(socket);
                                    break;
                                case "/state":
                                    castConnection.serveState(socket);
                                    break;
                                case "/stats":
                                    castConnection.serveStats(socket);
                                    break;
                                default:
                                    // Prefixed routes are checked only after all exact routes have
                                    // failed to match, and the prefix is removed before the rest
                                    // is handed on.
                                    if (i3.q_2.Y(route, "/r/", false)) {
                                        castConnection.serveResource(socket, i3.i.r0(route, "/r/"), method.equals("HEAD"));
                                    } else if (i3.q_2.Y(route, "/p/", false)) {
                                        castConnection.servePage(socket, i3.i.r0(route, "/p/"), method.equals("HEAD"));
                                    } else {
                                        CastConnection.sendHtml(socket, 404, "<h1>404</h1><p>\u5171\u4eab\u4e0d\u5b58\u5728\u6216\u5df2\u7ed3\u675f</p>");
                                    }
                                    break;
                            }
                        }
                    }
                } catch (Throwable th) {
                    Log.w("ShareHttpServer", "handle failed", th);
                } finally {
                    castConnection.activeConnections.decrementAndGet();
                    try {
                        socket.close();
                    } catch (Throwable ignored) {
                    }
                }
                break;
            }
            case 11: {
                InputStream input = (InputStream) first;
                ClientStream clientStream = (ClientStream) second;
                try {
                    // Incoming bytes are read and discarded until end of stream. Read timeouts are
                    // ignored so that an idle peer keeps the stream open, and any other error also
                    // ends the loop.
                    while (true) {
                        try {
                            if (input.read() == -1) {
                                break;
                            }
                        } catch (SocketTimeoutException ignored) {
                        }
                    }
                } catch (Throwable ignored) {
                }
                // This flag is reached only after the peer closes the connection or a read fails
                // with something other than a timeout.
                clientStream.open = false;
                break;
            }
            case 12: {
                WebViewFrameSource webViewFrameSource = (WebViewFrameSource) first;
                Function1 callback = (Function1) second;
                View webView = webViewFrameSource.webView;
                int width = webView.getWidth();
                int height = webView.getHeight();
                // The callback is invoked exactly once on every path, with null when the view has
                // no size, is not visible (0 is View.VISIBLE), or is not attached.
                if (width > 0 && height > 0 && webView.getVisibility() == 0 && webView.isAttachedToWindow()) {
                    Bitmap bitmap;
                    try {
                        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    } catch (Throwable th) {
                        Log.w("WebViewFrameSource", "createBitmap failed", th);
                        callback.invoke(null);
                        break;
                    }
                    try {
                        Canvas canvas = new Canvas(bitmap);
                        // The canvas is filled with opaque black (0xFF000000) first, so
                        // transparent areas of the view come out black, not transparent.
                        canvas.drawColor(-16777216);
                        webView.draw(canvas);
                        callback.invoke(bitmap);
                    } catch (Throwable th) {
                        Log.w("WebViewFrameSource", "draw failed", th);
                        // On failure the bitmap is recycled here. On success, ownership passes to
                        // the callback.
                        bitmap.recycle();
                        callback.invoke(null);
                    }
                } else {
                    callback.invoke(null);
                }
                break;
            }
            case 13: {
                Dialog dialog = (Dialog) first;
                FolderPopupBinding folderPopupBinding = (FolderPopupBinding) second;
                // The animation runs only if the dialog is still showing when this task runs. The
                // panel starts shifted right by its own width and slides back to 0.
                if (dialog.isShowing()) {
                    LinearLayout linearLayout = (LinearLayout) folderPopupBinding.card;
                    linearLayout.setTranslationX(linearLayout.getWidth());
                    linearLayout.animate().translationX(0.0f).alpha(1.0f).setDuration(240L).setInterpolator(new DecelerateInterpolator()).start();
                    ((View) folderPopupBinding.scrim).animate().alpha(1.0f).setDuration(200L).start();
                }
                break;
            }
            case 14: {
                ActionItem actionItem = (ActionItem) first;
                Context context = (Context) second;
                Object outcome;
                try {
                    // A failure is caught and wrapped rather than rethrown, so a failing menu
                    // action only logs and shows a toast that includes its title.
                    actionItem.action.invoke();
                    outcome = N2.j.a;
                } catch (Throwable th) {
                    outcome = A3.d_2.r(th);
                }
                if (outcome instanceof Result.Failure) {
                    Log.e("CastUI", "OverflowMenu action failed", N2.f_2.a(outcome));
                    Toast.makeText(context, context.getString(2131820817, actionItem.title), 0).show();
                }
                break;
            }
            case 15: {
                K.g_2 processor = (K.g_2) first;
                K.q_2 surfaceOutput = (K.q_2) second;
                E.e_2 executor = processor.c;
                G.d_2 listener = new G.d_2(processor, 1, surfaceOutput);
                boolean closed;
                // The executor, listener and closed flag are handled under one lock, so the closed
                // check matches the registration just made.
                synchronized (surfaceOutput.M) {
                    surfaceOutput.S = executor;
                    surfaceOutput.R = listener;
                    closed = surfaceOutput.T;
                }
                if (closed) {
                    surfaceOutput.a();
                }
                Surface surface = surfaceOutput.N;
                K.i renderer = processor.a;
                renderer.d(true);
                renderer.c();
                HashMap outputSurfaces = renderer.b;
                // A surface that is already present keeps its existing entry.
                if (!outputSurfaces.containsKey(surface)) {
                    outputSurfaces.put(surface, K.i.t);
                }
                processor.h.put(surfaceOutput, surface);
                break;
            }
            case 16: {
                K.g_2 processor = (K.g_2) first;
                // The counter is raised before the texture surface is created and handed to the
                // request.
                processor.i_2++;
                K.i renderer = processor.a;
                renderer.d(true);
                renderer.c();
                int textureName = renderer.i;
                SurfaceTexture surfaceTexture = new SurfaceTexture(textureName);
                t0_2 request = (t0_2) second;
                // The texture buffer takes the size of the request.
                surfaceTexture.setDefaultBufferSize(request.b.getWidth(), request.b.getHeight());
                Surface surface = new Surface(surfaceTexture);
                K.f_2 releaseCallback = new K.f_2(processor, surfaceTexture, surface);
                request.a(surface, processor.c, releaseCallback);
                surfaceTexture.setOnFrameAvailableListener(processor, processor.d);
                break;
            }
            case 17: {
                K.q_2 surfaceOutput = (K.q_2) first;
                surfaceOutput.getClass();
                ((p0.a_2) ((AtomicReference) second).get()).a(new j(surfaceOutput));
                break;
            }
            case 18:
                ((PreviewView) ((a_2) first).N).W.z((t0_2) second);
                break;
            case 19: {
                O.u_2 implementation = (O.u_2) first;
                t0_2 currentRequest = implementation.h;
                // The comparison is by identity, so a newer request that has since replaced this
                // one is left in place.
                if (currentRequest != null && currentRequest == (t0_2) second) {
                    implementation.h = null;
                    implementation.g = null;
                }
                // The pending object is cleared whether or not the request matched.
                K.d_2 pending = implementation.l;
                if (pending != null) {
                    pending.a();
                    implementation.l = null;
                }
                break;
            }
            case 20: throw new UnsupportedOperationException();
            case 21: {
                Runnable runnable = (Runnable) first;
                S0.y serialExecutor = (S0.y) second;
                try {
                    // The executor is called in the finally, so it runs even when the task throws.
                    runnable.run();
                } finally {
                    serialExecutor.a();
                }
                break;
            }
            case 22: throw new UnsupportedOperationException();
            case 23: {
                Runnable runnable = (Runnable) second;
                S0.y serialExecutor = (S0.y) first;
                serialExecutor.getClass();
                try {
                    // The executor is called in the finally, so it runs even when the task throws.
                    runnable.run();
                } finally {
                    serialExecutor.a();
                }
                break;
            }
            case 24:
                ((ResourcesCompat.FontCallback) first).onFontRetrieved((Typeface) second);
                break;
            case 25: {
                O.c_2 callbacks = ((t.j) first).h0;
                HashSet callbackSet = (HashSet) callbacks.b;
                C.i callback = (C.i) second;
                callbackSet.remove(callback);
                ((ArrayMap) callbacks.c).remove(callback);
                break;
            }
            case 26: {
                t.j cameraControl = (t.j) first;
                long sessionUpdateId = cameraControl.p();
                V.l_2 future = A3.m_2.A(new t.e_2(cameraControl, sessionUpdateId));
                E.a_2 executor = E.i.j();
                F.f_2.e(true, future, (V.i) second, executor);
                break;
            }
            case 27:
                ((C.i) first).b((C.m_2) second);
                break;
            case 28:
                ((C.i) first).c((i2.e_2) second);
                break;
            default: {
                t.h_2 captureListener = (t.h_2) first;
                captureListener.getClass();
                HashSet completed = new HashSet();
                HashSet pending = (HashSet) captureListener.b;
                // Finished listeners are collected first and removed after the loop, because
                // removing them while iterating the set would throw
                // ConcurrentModificationException.
                for (t.i resultListener : (HashSet<t.i>) pending) {
                    if (resultListener.b((TotalCaptureResult) second)) {
                        completed.add(resultListener);
                    }
                }
                if (!completed.isEmpty()) {
                    pending.removeAll(completed);
                }
                break;
            }
        }
    }
}
