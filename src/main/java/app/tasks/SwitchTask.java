/*
 * Runs one of several deferred actions chosen by the integer kind, using the two objects passed to
 * the constructor, whose types differ by kind. The actions deliver a scan result or bind the
 * scanner camera, push a bitmap through the MJPEG frame pipeline, serve one HTTP request on an
 * accepted share socket, read a client stream until it ends, snapshot a WebView into a bitmap,
 * animate the wallpaper dialog in, run an overflow-menu action, step a serial executor, or deliver
 * a loaded font. The fields are final and set once, so run reads the same pair every time; each
 * branch casts them to the types it needs.
 */
package app.tasks;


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

import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentKt;
import androidx.profileinstaller.ProfileInstallerInitializer;
import androidx.room.TransactionExecutor;

import app.binding.PlaylistResult;
import app.callbacks.CastConnection;
import app.callbacks.ClientStream;
import app.callbacks.MjpegStreamer;
import app.callbacks.MjpegTask;
import app.callbacks.PageMeta;
import app.callbacks.WebViewFrameSource;
import app.document.ActionItem;
import app.scanner.ScanAnalyzer;
import app.databinding.DialogWallpaperBinding;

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
import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

/**
 * Runnable that performs one of several deferred actions, selected by {@code kind},
 * on the two objects it was created with.
 */
public final class SwitchTask implements Runnable {
    /**
     * Selects the branch taken by run; a first or second of the wrong type for that branch makes
     * its cast throw ClassCastException.
     */
    public final int kind;
    public final Object first;
    public final Object second;

    /**
     * The argument order is (first, kind, second), while roles differ by kind: case 21 expects the
     * runnable in first and the executor in second, and case 23 expects the reverse, so callers
     * must match the order to the kind.
     */
    public SwitchTask(Object first, int kind, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public void run() {
        // Kinds with no action of their own reach a branch that throws
        // UnsupportedOperationException.
        switch (kind) {
            case 4: {
                ScanFragment fragment = (ScanFragment) first;
                // When the fragment is no longer added, nothing happens and the scanned text is
                // dropped, so no result is set and no back navigation is done on a detached
                // fragment.
                if (fragment.isAdded()) {
                    String text = (String) second;
                    Bundle result = new Bundle();
                    result.putString("text", text);
                    // The result goes out under the key "scan_result", with the text under "text",
                    // before handleBackPress runs, so a listener for that key gets it as the
                    // scanner leaves.
                    FragmentKt.setFragmentResult(fragment, "scan_result", result);
                    fragment.handleBackPress();
                }
                break;
            }
            case 5: {
                // future.get blocks until the camera provider is ready; any exception from it,
                // including interruption or a failed future, shows the error state and ends the
                // case before any use case is built.
                Future future = (Future) first;
                ScanFragment fragment = (ScanFragment) second;
                ProcessCameraProvider cameraProvider;
                try {
                    cameraProvider = (ProcessCameraProvider) future.get();
                } catch (Exception unused) {
                    fragment.showErrorState();
                    break;
                }
                Preview preview = new Preview.Builder().build();
                PlaylistResult binding = fragment.binding;
                // The preview draws into the PreviewView held by the fragment's binding.
                preview.setSurfaceProvider(((PreviewView) binding.preview).getSurfaceProvider());
                // Backpressure 0 (keep only the latest frame) and a 1280x720 analysis resolution.
                ImageAnalysis analysis = new ImageAnalysis.Builder()
                        .setBackpressureStrategy(0)
                        .setTargetResolution(new Size(1280, 720))
                        .build();
                // Analysis frames arrive on fragment.executor and go to a ScanAnalyzer built
                // around the same fragment.
                analysis.setAnalyzer(fragment.executor, new ScanAnalyzer(fragment));
                // Any Throwable from binding switches to the error state.
                try {
                    // Unbinding everything first lets a repeated run rebind without the old use
                    // cases still attached; binding to the view lifecycle owner ties the camera to
                    // the fragment's view rather than to the fragment.
                    cameraProvider.unbindAll();
                    cameraProvider.bindToLifecycle(fragment.getViewLifecycleOwner(), CameraSelector.DEFAULT_BACK_CAMERA, preview, analysis);
                } catch (Throwable th) {
                    fragment.showErrorState();
                }
                break;
            }
            case 9: {
                Bitmap bitmap = (Bitmap) second;
                MjpegStreamer mjpegStreamer = (MjpegStreamer) first;
                try {
                    // On any Throwable the failure is logged, an MjpegTask of kind 10 is posted to
                    // the streamer's handler, and processing is set back to false; the success
                    // path leaves processing as processFrame left it.
                    MjpegStreamer.processFrame(mjpegStreamer, bitmap);
                } catch (Throwable th) {
                    Log.w("MjpegStreamer", "frame pipeline failed", th);
                    mjpegStreamer.handler.post(new MjpegTask(mjpegStreamer, 10));
                    mjpegStreamer.processing.set(false);
                }
                break;
            }
            case 10: {
                // Serves one HTTP request on an accepted share connection.
                CastConnection castConnection = (CastConnection) first;
                Socket socket = (Socket) second;
                // incrementAndGet returns this connection's count, which the peak check below
                // uses; totalConnections counts every accepted connection and is never decremented
                // here.
                int active = castConnection.activeConnections.incrementAndGet();
                castConnection.totalConnections.incrementAndGet();
                // Comparing and writing the peak under one lock keeps concurrent handlers from
                // losing an update: with active values 3 and 4 on two threads, peak ends at 4 in
                // either order.
                synchronized (castConnection.activeConnections) {
                    if (active > castConnection.peakConnections) {
                        castConnection.peakConnections = active;
                    }
                }
                try {
                    // Small responses are sent without Nagle delay, and a client silent for 5000
                    // ms makes a read throw SocketTimeoutException, which the outer catch logs
                    // before the finally block closes the socket.
                    socket.setTcpNoDelay(true);
                    socket.setSoTimeout(5000);
                    InputStream inputStream = socket.getInputStream();
                    // A null request line means nothing is served; control goes straight to the
                    // finally block.
                    String requestLine = CastConnection.readLine(inputStream);
                    if (requestLine != null) {
                        HashMap headers = new HashMap(8);
                        // Headers are read until a null or empty line; a line whose index from
                        // i3.i.g0 is not positive is skipped, the name is the text before that
                        // index lower-cased with Locale.ROOT, and a repeated name keeps its last
                        // value because HashMap.put overwrites.
                        while (true) {
                            String headerLine = CastConnection.readLine(inputStream);
                            if (headerLine == null || headerLine.length() == 0) {
                                break;
                            }
                            int colon = i3.i.g0(headerLine, ':', 0, false, 6);
                            if (colon > 0) {
                                String rawName = headerLine.substring(0, colon);
                                String trimmedName = i3.i.H0(rawName).toString();
                                Locale locale = Locale.ROOT;
                                String name = trimmedName.toLowerCase(locale);
                                String rawValue = headerLine.substring(colon + 1);
                                headers.put(name, i3.i.H0(rawValue).toString());
                            }
                        }
                        // A missing method or target becomes the empty string; an empty target
                        // then fails the base-path check and gets the 404 page.
                        List parts = i3.i.x0(requestLine, new String[]{" "});
                        String method = (String) CollectionsKt.getOrNull(parts, 0);
                        if (method == null) {
                            method = "";
                        }
                        String target = (String) CollectionsKt.getOrNull(parts, 1);
                        if (target == null) {
                            target = "";
                        }
                        String path = i3.i.D0(target, '?');
                        List params = i3.i.w0(i3.i.A0(target, '?', ""), new char[]{'&'});
                        // The mode flags compare whole parameter entries with exact text, so
                        // "mode=screen" matches but "mode=Screen" does not.
                        boolean screenMode = !params.isEmpty() ? params.contains("mode=screen") : false;
                        boolean docMode = !params.isEmpty() ? params.contains("mode=doc") : false;
                        boolean videoMode = !params.isEmpty() ? params.contains("mode=video") : false;
                        // Requests are served only under /s/ followed by the session code;
                        // /hls.min.js is checked before the method test, so it is served for any
                        // method, with the HEAD flag true only for HEAD.
                        String base = "/s/" + castConnection.session.code;
                        if (path.equals("/hls.min.js")) {
                            castConnection.serveHlsScript(socket, method.equals("HEAD"));
                        } else if (!method.equals("GET") && !method.equals("HEAD")) {
                            CastConnection.sendHtml(socket, 404, "<h1>404</h1><p>\u5171\u4eab\u4e0d\u5b58\u5728\u6216\u5df2\u7ed3\u675f</p>");
                        } else if (!StringsKt.startsWith(path, base, false)) {
                            CastConnection.sendHtml(socket, 404, "<h1>404</h1><p>\u5171\u4eab\u4e0d\u5b58\u5728\u6216\u5df2\u7ed3\u675f</p>");
                        } else {
                            // Requests for the stats route skip touchClient, so polling stats does
                            // not touch a client entry; an unknown remote address passes null to
                            // clientFor.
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
                                case "":
                                // An empty route and "/" both return a page; screen mode is
                                // checked first, then doc, then video, so "?mode=doc&mode=screen"
                                // gets the screen page. Doc mode falls back from contentPage to
                                // the cached PageMeta and then to the empty document page; with no
                                // mode, a null contentPage falls back to the screen page.
                                case "/": {
                                    String page;
                                    if (screenMode) {
                                        page = castConnection.screenPage();
                                    } else if (docMode) {
                                        page = castConnection.contentPage();
                                        if (page == null) {
                                            PageMeta pageMeta = (PageMeta) castConnection.session.cachedRef.get();
                                            page = pageMeta == null ? castConnection.emptyDocPage() : castConnection.docPage(pageMeta);
                                        }
                                    } else if (videoMode) {
                                        page = castConnection.videoPage();
                                    } else {
                                        page = castConnection.contentPage();
                                        if (page == null) {
                                            page = castConnection.screenPage();
                                        }
                                    }
                                    CastConnection.sendHtml(socket, 200, page);
                                    break;
                                }
                                case "/doc": {
                                    // Only an exact "dl=1" entry sets the download flag passed to
                                    // serveDocument.
                                    boolean download = !params.isEmpty() && params.contains("dl=1");
                                    castConnection.serveDocument(socket, download);
                                    break;
                                }
                                case "/file":
                                    castConnection.serveFile(socket, headers, method.equals("HEAD"));
                                    break;
                                case "/alive": {
                                    OutputStream outputStream = socket.getOutputStream();
                                    // The alive check is answered here with a bodyless 204 in
                                    // US-ASCII; its Connection: close header matches the socket
                                    // close in the finally block.
                                    byte[] bytes = ("HTTP/1.1 " + 204 + " No Content\r\nCache-Control: no-store\r\nConnection: close\r\n\r\n").getBytes(Charsets.US_ASCII);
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
                                    // Routes starting with /r/ go to serveResource and /p/ to
                                    // servePage, each with the HEAD flag; any other route gets the
                                    // same 404 page.
                                    if (StringsKt.startsWith(route, "/r/", false)) {
                                        castConnection.serveResource(socket, i3.i.r0(route, "/r/"), method.equals("HEAD"));
                                    } else if (StringsKt.startsWith(route, "/p/", false)) {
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
                // Bytes are read and discarded until end of stream; read timeouts are ignored and
                // the loop goes on, while any other Throwable ends it, so open turns false only
                // once the peer closes or the read fails.
                InputStream input = (InputStream) first;
                ClientStream clientStream = (ClientStream) second;
                try {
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
                clientStream.open = false;
                break;
            }
            case 12: {
                WebViewFrameSource webViewFrameSource = (WebViewFrameSource) first;
                Function1 callback = (Function1) second;
                // The callback gets null when the view has no width or height, its visibility is
                // not 0, or it is not attached; on every path it is invoked exactly once, with
                // either null or a bitmap.
                View webView = webViewFrameSource.webView;
                int width = webView.getWidth();
                int height = webView.getHeight();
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
                        // If drawing fails the bitmap is recycled before null is reported, so the
                        // caller never receives a partly drawn bitmap.
                        canvas.drawColor(-16777216);
                        webView.draw(canvas);
                    } catch (Throwable th) {
                        Log.w("WebViewFrameSource", "draw failed", th);
                        bitmap.recycle();
                        callback.invoke(null);
                        break;
                    }
                    callback.invoke(bitmap);
                } else {
                    callback.invoke(null);
                }
                break;
            }
            case 13: {
                Dialog dialog = (Dialog) first;
                DialogWallpaperBinding wallpaperBinding = (DialogWallpaperBinding) second;
                // The animation runs only while the dialog is showing. The card starts shifted
                // right by its own width (300 px wide starts at translationX 300) and slides to 0
                // while fading to full alpha over 240 ms with deceleration; the scrim fades to
                // full alpha over 200 ms.
                if (dialog.isShowing()) {
                    LinearLayout linearLayout = (LinearLayout) wallpaperBinding.card;
                    linearLayout.setTranslationX(linearLayout.getWidth());
                    linearLayout.animate().translationX(0.0f).alpha(1.0f).setDuration(240L).setInterpolator(new DecelerateInterpolator()).start();
                    ((View) wallpaperBinding.scrim).animate().alpha(1.0f).setDuration(200L).start();
                }
                break;
            }
            case 14: {
                ActionItem actionItem = (ActionItem) first;
                Context context = (Context) second;
                Object outcome;
                try {
                    // The action's outcome is Unit on success or a Result failure wrapping the
                    // Throwable; success is silent, and failure is logged with the value N2.f_2.a
                    // gives for the outcome and shown as a toast whose string resource is
                    // formatted with the action's title.
                    actionItem.action.invoke();
                    outcome = Unit.INSTANCE;
                } catch (Throwable th) {
                    outcome = ResultKt.createFailure(th);
                }
                if (outcome instanceof Result.Failure) {
                    Log.e("CastUI", "OverflowMenu action failed", N2.f_2.a(outcome));
                    Toast.makeText(context, context.getString(2131820817, actionItem.title), 0).show();
                }
                break;
            }
            case 20: throw new UnsupportedOperationException();
            case 21: {
                Runnable runnable = (Runnable) first;
                TransactionExecutor serialExecutor = (TransactionExecutor) second;
                try {
                    // scheduleNext runs in finally so the executor moves on to its next task even
                    // when this runnable throws; the exception still propagates to the caller
                    // afterward.
                    runnable.run();
                } finally {
                    serialExecutor.scheduleNext();
                }
                break;
            }
            case 22: throw new UnsupportedOperationException();
            case 23: {
                Runnable runnable = (Runnable) second;
                TransactionExecutor serialExecutor = (TransactionExecutor) first;
                serialExecutor.getClass();
                try {
                    // Same as case 21 with the roles swapped: the executor is in first and the
                    // runnable in second, and scheduleNext still runs when the runnable throws.
                    runnable.run();
                } finally {
                    serialExecutor.scheduleNext();
                }
                break;
            }
            case 24:
                ((ResourcesCompat.FontCallback) first).onFontRetrieved((Typeface) second);
                break;
            default: throw new UnsupportedOperationException(); // kinds 0, 1, 2, 3, 6, 7, 8, 15, 16, 17, 18, 19, 25, 26, 27, 28: CameraX and camera2 internals, out of the build (leftout/)
        }
    }
}
