package com.tordarix.tiles;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.view.inputmethod.EditorInfo;
import android.webkit.DownloadListener;
import android.webkit.MimeTypeMap;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebViewClient;
import android.webkit.WebView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.cert.X509Certificate;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Locale;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Starts the app under Robolectric as Android does: the Application named in the manifest, then
 * the launcher activity. Keeps the main looper running, prints every window (dialogs and popups
 * included) and acts on commands as a user would.
 *
 * <pre>
 * mvn -q test-compile exec:exec@run -Drun.args="tap:text=关于;wait:500;back;type:id=etUrl:hello"
 * </pre>
 *
 * Commands (separated by ';'; with no run.args they are read from standard input, one or more a
 * line). A selector is id=NAME, text=TEXT (also matches content descriptions) or desc=TEXT; a
 * trailing @N picks the N-th match.
 * <ul>
 * <li>show, show:all — print the screen (all: every view, not only those with an id, text or click)</li>
 * <li>tap:SEL — touch down and up on the view's centre</li>
 * <li>tapend:SEL — touch near the view's end edge (an icon drawn inside a field, e.g. clear or scan)</li>
 * <li>long:SEL — long press</li>
 * <li>drag:SEL:SEL — long press the first view, move onto the second, release (the window is drawn after each move, as a
 *     device draws a frame)</li>
 * <li>swipe:SEL:left|right|up|down</li>
 * <li>type:SEL:TEXT — focus the field and enter TEXT (replacing what it holds)</li>
 * <li>ime:SEL — press the keyboard's action key (go/search/done) in that field</li>
 * <li>allow, deny — answer the system's permission dialog for the app's last request, or else the system screen the
 *     app started for a result (e.g. the screen-capture consent)</li>
 * <li>back — the BACK key on the top window; key:CODE — any key code</li>
 * <li>wait:MS — let MS milliseconds pass</li>
 * <li>view:PATH[|MIME] — ACTION_VIEW of a file sent to the running activity (named in EXTRA_TITLE);
 *     intent:ACTION|URI[|MIME] — any such intent</li>
 * <li>web — the page engine: the shown WebView's URL (http, https, file, content) is fetched for real (certificates
 *     are not checked) and the WebView's clients hear what a device's WebView would tell them: a page that loaded
 *     (title, history entry), a download (an attachment, or what a WebView cannot show), or an error (no server, unknown scheme).
 *     A loaded page's sub-resources (video/audio/source src, img, script, stylesheet, iframe) are each requested through
 *     shouldInterceptRequest, its title is what getTitle gives, a page the history stands on (back, reload) gets no second
 *     entry, and saveWebArchive writes it (one-part MHTML) to the path the app gives. The WebView draws the page's text
 *     plainly, black lines on white.</li>
 * <li>fullscreen, fullscreenend — the page's video enters fullscreen (onShowCustomView with a plain view; the callback
 *     prints when the app calls it) and leaves it (onHideCustomView)</li>
 * <li>js:VALUE — the page engine answers the oldest script the app evaluated with a callback (listed by show) with
 *     VALUE, a JSON value as a page's script returns it (e.g. js:"lanbridge")</li>
 * <li>call:NAME.METHOD[:ARG,...] — the page's script calls a JavaScript interface the app added to the shown WebView</li>
 * <li>downloads[:fail] — the system's download manager (idle in Robolectric) finishes what the app queued: each file is
 *     fetched for real into its destination (or marked failed) and DOWNLOAD_COMPLETE is broadcast; its provider
 *     serves a finished file by its content URI</li>
 * <li>removetask — the user swipes the app's task away in Recents: the services it started hear onTaskRemoved, its
 *     activities are destroyed</li>
 * <li>pick:PATH — the system's file picker the app opened (OPEN_DOCUMENT, GET_CONTENT) returns the file PATH</li>
 * <li>start:PACKAGE/CLASS — as adb's am start -n: an exported activity of the app starts in front</li>
 * <li>quit</li>
 * </ul>
 * Services the app starts or binds run as on Android (see {@link Services}); the screen-capture consent the app asks
 * for is answered with allow/deny, and a capture hands out a projection that mirrors the app's windows (see
 * {@link Projection}). Animation frames come every 16 ms as time passes.
 */
public final class Start {
    static final String END = "\u0000end";

    public static void main(String[] args) throws Exception {
        if (args.length > 0 && System.getProperty("run.args", "").isEmpty()) {
            System.setProperty("run.args", String.join(" ", args));
        }
        Result result = new JUnitCore().run(Request.method(Session.class, "run"));
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * Android runs the services the app starts or binds; Robolectric only records the calls. Here a service is created
     * on its first start or bind, each start reaches onStartCommand with its intent (posted, as Android does), a bind
     * gets the service's binder, and stopService destroys a service nothing binds.
     */
    @Implements(className = "android.app.ContextImpl")
    public static class Services extends ShadowContextImpl {
        static final Map<String, ServiceController<? extends Service>> RUNNING = new HashMap<>();
        static final Map<String, IBinder> BINDERS = new HashMap<>();
        /** The services started (not only bound) and not stopped since: those Android tells of a removed task. */
        static final java.util.Set<String> STARTED = new java.util.HashSet<>();
        static PrintStream out = System.out;
        private static int startId;

        @Implementation
        @Override
        protected ComponentName startService(Intent intent) {
            ComponentName name = super.startService(intent);
            new Handler(Looper.getMainLooper()).post(() -> {
                ServiceController<? extends Service> service = running(intent, true);
                if (service != null) {
                    STARTED.add(intent.getComponent().getClassName());
                    out.println("service " + intent.getComponent().getShortClassName() + ": onStartCommand " + intent.getAction());
                    service.withIntent(intent).startCommand(0, ++startId);
                }
            });
            return name;
        }

        @Implementation
        @Override
        protected boolean stopService(Intent intent) {
            boolean stopped = super.stopService(intent);
            String name = intent.getComponent() == null ? "" : intent.getComponent().getClassName();
            if (RUNNING.containsKey(name) && !BINDERS.containsKey(name)) {
                new Handler(Looper.getMainLooper()).post(() -> {
                    out.println("service " + intent.getComponent().getShortClassName() + ": stopped, onDestroy");
                    STARTED.remove(name);
                    RUNNING.remove(name).destroy();
                });
                return true;
            }
            return stopped;
        }

        @Implementation
        @Override
        protected boolean bindService(Intent intent, ServiceConnection connection, int flags) {
            ServiceController<? extends Service> service = running(intent, (flags & Context.BIND_AUTO_CREATE) != 0);
            if (service != null && !BINDERS.containsKey(intent.getComponent().getClassName())) {
                out.println("service " + intent.getComponent().getShortClassName() + ": onBind");
                IBinder binder = service.get().onBind(intent);
                BINDERS.put(intent.getComponent().getClassName(), binder);
                Shadows.shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(intent.getComponent(), binder);
            }
            return super.bindService(intent, connection, flags);
        }

        /** The service the intent names, created (onCreate) if it is not running and create is true. */
        private static ServiceController<? extends Service> running(Intent intent, boolean create) {
            ComponentName component = intent.getComponent();
            if (component == null || RUNNING.containsKey(component.getClassName()) || !create) {
                return component == null ? null : RUNNING.get(component.getClassName());
            }
            try {
                Class<? extends Service> type = Class.forName(component.getClassName()).asSubclass(Service.class);
                out.println("service " + component.getShortClassName() + ": onCreate");
                ServiceController<? extends Service> service = Robolectric.buildService(type, intent);
                // Known before onCreate: create() runs the main looper, where a start of this service may wait.
                RUNNING.put(component.getClassName(), service);
                return service.create();
            } catch (ClassNotFoundException e) {
                out.println("service " + component.getShortClassName() + ": no such class");
                return null;
            }
        }
    }

    /**
     * A device's MediaProjection mirrors the screen into the Surface the app gives createVirtualDisplay: here every
     * 100 ms, while that Surface is valid and the projection runs, the app's windows are drawn into it, so the app's
     * reader of the Surface (its ImageReader) gets them as images. The host's buffers hold BGRA where a device's
     * RGBA_8888 ones hold RGBA, so red and blue are swapped on the way in and the app reads the bytes as on a device.
     */
    @Implements(android.media.projection.MediaProjection.class)
    public static class Projection extends com.tordarix.tiles.browser.BrowserShareTest.ShadowProjection {
        private volatile boolean stopped;

        @Implementation
        @Override
        protected android.hardware.display.VirtualDisplay createVirtualDisplay(String name, int width, int height, int dpi,
                int flags, android.view.Surface surface, android.hardware.display.VirtualDisplay.Callback callback, Handler handler) {
            Handler main = new Handler(Looper.getMainLooper());
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (stopped || !surface.isValid()) {
                        return;
                    }
                    android.graphics.Bitmap screen = android.graphics.Bitmap.createBitmap(width, height, android.graphics.Bitmap.Config.ARGB_8888);
                    android.graphics.Canvas draw = new android.graphics.Canvas(screen);
                    draw.drawColor(android.graphics.Color.BLACK);
                    for (View root : Session.roots()) {
                        if (root.isShown()) {
                            int[] at = new int[2];
                            root.getLocationOnScreen(at);
                            draw.save();
                            draw.translate(at[0], at[1]);
                            root.draw(draw);
                            draw.restore();
                        }
                    }
                    android.graphics.Paint rgba = new android.graphics.Paint();
                    rgba.setColorFilter(new android.graphics.ColorMatrixColorFilter(new float[] {
                            0, 0, 1, 0, 0, 0, 1, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 1, 0}));
                    android.graphics.Canvas canvas = surface.lockHardwareCanvas();
                    canvas.drawBitmap(screen, 0, 0, rgba);
                    surface.unlockCanvasAndPost(canvas);
                    screen.recycle();
                    main.postDelayed(this, 100);
                }
            });
            return super.createVirtualDisplay(name, width, height, dpi, flags, surface, callback, handler);
        }

        @Implementation
        @Override
        protected void stop() {
            stopped = true;
            super.stop();
        }
    }

    /**
     * A device's ImageReader hands out the buffers queued on its Surface, then none until the next is queued;
     * Robolectric's hands one out on every acquire, so acquireLatestImage never returned. This counts those queued:
     * acquireLatestImage gives the newest, or null when none was queued since.
     */
    @Implements(value = android.media.ImageReader.class, minSdk = 28, isInAndroidSdk = false, callNativeMethodsByDefault = true)
    public static class ImageQueue extends org.robolectric.shadows.ShadowNativeImageReader {
        private final java.util.concurrent.atomic.AtomicInteger queued = new java.util.concurrent.atomic.AtomicInteger();
        @org.robolectric.annotation.RealObject
        private android.media.ImageReader reader;

        @Implementation
        protected static void postEventFromNative(Object selfRef) {
            Object reader = ((java.lang.ref.WeakReference<?>) selfRef).get();
            if (reader != null) {
                ((ImageQueue) org.robolectric.shadow.api.Shadow.extract(reader)).queued.incrementAndGet();
            }
            org.robolectric.shadow.api.Shadow.directlyOn(android.media.ImageReader.class, "postEventFromNative",
                    org.robolectric.util.ReflectionHelpers.ClassParameter.from(Object.class, selfRef));
        }

        @Implementation
        protected android.media.Image acquireLatestImage() {
            return queued.getAndSet(0) == 0 ? null : reader.acquireNextImage();
        }
    }

    /**
     * The system's storage documents provider behind the file picker: pick:PATH answers the picker with the document
     * whose id is that file's path; the app reads its name, size and type and opens it, as from a device's picker.
     */
    public static class Documents extends android.content.ContentProvider {
        static final String AUTHORITY = "com.android.externalstorage.documents";

        private static File file(Uri uri) {
            return new File(android.provider.DocumentsContract.getDocumentId(uri));
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public android.database.Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            String[] columns = projection != null ? projection
                    : new String[] {android.provider.OpenableColumns.DISPLAY_NAME, android.provider.OpenableColumns.SIZE};
            Object[] row = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                row[i] = columns[i].equals(android.provider.OpenableColumns.DISPLAY_NAME) ? file(uri).getName()
                        : columns[i].equals(android.provider.OpenableColumns.SIZE) ? (Object) file(uri).length()
                        : columns[i].equals(android.provider.DocumentsContract.Document.COLUMN_MIME_TYPE) ? getType(uri) : null;
            }
            android.database.MatrixCursor cursor = new android.database.MatrixCursor(columns);
            cursor.addRow(row);
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return Session.guessMime(file(uri).getName());
        }

        @Override
        public android.os.ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            return android.os.ParcelFileDescriptor.open(file(uri), android.os.ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public Uri insert(Uri uri, android.content.ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, android.content.ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /** Robolectric's WebView runs no script: this keeps the scripts the app evaluates, those awaiting an answer first. */
    @Implements(WebView.class)
    public static class PageScripts extends ShadowWebView {
        static final List<Object[]> PENDING = new ArrayList<>();
        static final List<String> RAN = new ArrayList<>();

        @Implementation
        @Override
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            super.evaluateJavascript(script, callback);
            if (callback != null) {
                PENDING.add(new Object[] {script, callback});
            }
            RAN.add(script);
        }

        /** The page web loaded last (its HTML; empty for what is not HTML, null before a page loaded) and its title. */
        String page;
        String title;
        /** The view a fullscreen handed the app, until the app's callback says it is hidden. */
        View customView;

        @Implementation
        @Override
        protected String getTitle() {
            return title != null ? title : super.getTitle();
        }

        @Implementation
        protected void saveWebArchive(String filename) {
            saveWebArchive(filename, false, null);
        }

        /** Writes the shown page as a one-part MHTML archive; the callback hears the file's path, or null on failure. */
        @Implementation
        protected void saveWebArchive(String basename, boolean autoname, ValueCallback<String> callback) {
            String url = getUrl();
            String path = basename;
            if (autoname) {
                // As a device names it: the URL's last path segment (or "index") + ".mht", numbered if taken.
                String name = url == null ? "" : Uri.parse(url).getLastPathSegment();
                name = name == null || name.isEmpty() ? "index" : name;
                path = basename + name + ".mht";
                for (int i = 1; i < 100 && new File(path).exists(); i++) {
                    path = basename + name + "-" + i + ".mht";
                }
            }
            try {
                if (page == null) {
                    throw new java.io.IOException("no page loaded");
                }
                String boundary = "----MultipartBoundary--page----";
                java.nio.file.Files.write(new File(path).toPath(), ("From: <Saved by the page engine>\r\nSnapshot-Content-Location: " + url + "\r\nMIME-Version: 1.0\r\n"
                        + "Content-Type: multipart/related;\r\n\ttype=\"text/html\";\r\n\tboundary=\"" + boundary + "\"\r\n\r\n\r\n--"
                        + boundary + "\r\nContent-Type: text/html\r\nContent-Transfer-Encoding: binary\r\nContent-Location: " + url
                        + "\r\n\r\n" + page + "\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
            } catch (java.io.IOException e) {
                Services.out.println("page engine: web archive " + path + " failed: " + e.getMessage());
                path = null;
            }
            if (path != null) {
                Services.out.println("page engine: web archive " + path);
            }
            String saved = path;
            if (callback != null) {
                new Handler(Looper.getMainLooper()).post(() -> callback.onReceiveValue(saved));
            }
        }

        /** A device's WebView engine draws the page; this one draws the page's text plainly, black lines on white. */
        @Implementation
        protected void onDraw(android.graphics.Canvas canvas) {
            canvas.drawColor(android.graphics.Color.WHITE);
            android.graphics.Paint paint = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);
            paint.setTextSize(16 * laidOut.getResources().getDisplayMetrics().density);
            float y = 2 * paint.getTextSize();
            String text = page == null ? "" : page.replaceAll("(?is)<(script|style|title)[^>]*>.*?</\\1>", "").replaceAll("<[^>]*>", "\n");
            for (String line : text.split("\n")) {
                if (!line.trim().isEmpty()) {
                    canvas.drawText(line.trim(), paint.getTextSize(), y, paint);
                    y += 1.5f * paint.getTextSize();
                }
            }
        }

        @org.robolectric.annotation.RealObject
        WebView laidOut;

        /** A device's WebView engine takes the frame its parent lays it out in; Robolectric's drops it (the view stays 0x0). */
        @Implementation
        protected boolean setFrame(int left, int top, int right, int bottom) {
            return org.robolectric.util.reflector.Reflector.reflector(ViewFrame.class, laidOut).setFrame(left, top, right, bottom);
        }

        @org.robolectric.util.reflector.ForType(View.class)
        interface ViewFrame {
            @org.robolectric.util.reflector.Direct
            boolean setFrame(int left, int top, int right, int bottom);
        }
    }

    @RunWith(RobolectricTestRunner.class)
    @Config(shadows = {Services.class, PageScripts.class,
            com.tordarix.tiles.browser.BrowserShareTest.ShadowProjectionManager.class,
            Projection.class, ImageQueue.class, app.document.PdfDocumentWrapperTest.ShadowRenderer.class, app.document.PdfDocumentWrapperTest.ShadowPage.class})
    // Native graphics: views draw real pixels, as into a device's screen (the screen capture's frames).
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public static final class Session {
        private PrintStream out;
        private ActivityController<MainActivity> controller;
        private int toastsSeen;
        private boolean finishingSeen;
        private Object answeredRequest;
        private final List<ActivityController<? extends android.app.Activity>> started = new ArrayList<>();
        private boolean documents;
        // No task of the app runs: it was swiped away in Recents, or its last activity finished.
        private boolean taskRemoved;
        private final LinkedBlockingQueue<String> input = new LinkedBlockingQueue<>();

        @Test
        public void run() throws Exception {
            out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8");
            Services.out = out;
            Application app = RuntimeEnvironment.getApplication();
            out.println("application: " + app.getClass().getName());
            // The system's download provider, which a device has: finished downloads by their content URI.
            Robolectric.setupContentProvider(com.tordarix.tiles.download.DownloadsFragmentTest.DownloadsProvider.class, "downloads");
            controller = Robolectric.buildActivity(MainActivity.class).setup();
            // Once the launcher activity is up, frames (Choreographer) come every 16 ms as time passes, as on a device,
            // not each at once when asked for: an animation that posts itself each frame (ItemTouchHelper's auto-scroll)
            // runs while time passes, not forever.
            org.robolectric.shadows.ShadowChoreographer.setPaused(true);
            org.robolectric.shadows.ShadowChoreographer.setFrameDelay(java.time.Duration.ofMillis(16));
            out.println("activity: " + controller.get().getClass().getName());
            settle(500);
            show(false);

            String given = System.getProperty("run.args", "").trim();
            if (!given.isEmpty()) {
                List<String> commands = split(given);
                for (int i = 0; i < commands.size(); i++) {
                    String command = commands.get(i);
                    if (!perform(command, i == commands.size() - 1)) {
                        break;
                    }
                }
                return;
            }
            startReader();
            while (true) {
                String line = input.poll();
                if (line == null) {
                    settle(50);
                    continue;
                }
                if (line == END) {
                    return;
                }
                boolean goOn = true;
                for (String command : split(line)) {
                    goOn = perform(command, true);
                    if (!goOn) {
                        break;
                    }
                }
                if (!goOn) {
                    return;
                }
            }
        }

        private void startReader() {
            Thread reader = new Thread(() -> {
                try {
                    BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
                    String line;
                    while ((line = in.readLine()) != null) {
                        input.add(line);
                    }
                } catch (Exception ignored) {
                    // End of input.
                }
                input.add(END);
            }, "start-stdin");
            reader.setDaemon(true);
            reader.start();
        }

        private static List<String> split(String text) {
            List<String> list = new ArrayList<>();
            for (String part : text.split(";")) {
                if (!part.trim().isEmpty()) {
                    list.add(part.trim());
                }
            }
            return list;
        }

        /** Runs one command; false ends the session. */
        private boolean perform(String command, boolean last) {
            out.println();
            out.println("> " + command);
            int colon = command.indexOf(':');
            String name = (colon < 0 ? command : command.substring(0, colon)).toLowerCase(Locale.ROOT);
            String rest = colon < 0 ? "" : command.substring(colon + 1);
            try {
                switch (name) {
                    case "quit":
                    case "exit":
                        return false;
                    case "show":
                        show(rest.equals("all"));
                        return true;
                    case "wait":
                        settle(rest.isEmpty() ? 500 : Long.parseLong(rest.trim()));
                        if (last) {
                            show(false);
                        }
                        return true;
                    case "tap": {
                        int at = selectorEnd(rest);
                        if (at < rest.length()) {
                            tapWords(find(rest.substring(0, at)), rest.substring(at + 1));
                        } else {
                            tap(find(rest));
                        }
                        break;
                    }
                    case "tapend": {
                        View view = find(rest);
                        out.println("tap the end of " + describe(view));
                        reveal(view);
                        int[] location = new int[2];
                        view.getLocationInWindow(location);
                        float x = location[0] + view.getWidth() - 4 * view.getResources().getDisplayMetrics().density;
                        press(view.getRootView(), x, location[1] + view.getHeight() / 2f);
                        break;
                    }
                    case "long":
                    case "longpress":
                        longPress(find(rest));
                        break;
                    case "drag": {
                        String[] parts = splitSelectors(rest);
                        drag(find(parts[0]), find(parts[1]));
                        break;
                    }
                    case "swipe": {
                        int at = rest.lastIndexOf(':');
                        swipe(find(rest.substring(0, at)), rest.substring(at + 1).trim());
                        break;
                    }
                    case "type": {
                        int at = selectorEnd(rest);
                        type(find(rest.substring(0, at)), at < rest.length() ? rest.substring(at + 1) : "");
                        break;
                    }
                    case "ime":
                        ime(find(rest));
                        break;
                    case "web":
                        web();
                        break;
                    case "fullscreen":
                    case "fullscreenend":
                        fullscreen(name.equals("fullscreen"));
                        break;
                    case "js": {
                        if (PageScripts.PENDING.isEmpty()) {
                            throw new IllegalArgumentException("no script awaits an answer");
                        }
                        Object[] script = PageScripts.PENDING.remove(0);
                        out.println("page engine: " + oneLine(String.valueOf(script[0])) + " -> " + rest);
                        @SuppressWarnings("unchecked")
                        ValueCallback<String> callback = (ValueCallback<String>) script[1];
                        callback.onReceiveValue(rest);
                        break;
                    }
                    case "call":
                        callInterface(rest);
                        break;
                    case "downloads":
                        finishDownloads(rest.trim().equals("fail"));
                        break;
                    case "removetask":
                        removeTask();
                        break;
                    case "launch":
                        launch();
                        break;
                    case "night":
                        night(rest.trim().equals("yes"));
                        break;
                    case "pick":
                        pick(rest);
                        break;
                    case "start":
                        startActivity(rest);
                        break;
                    case "allow":
                    case "deny":
                        answerPermissions(name.equals("allow"));
                        break;
                    case "back":
                        key(KeyEvent.KEYCODE_BACK);
                        break;
                    case "key":
                        key(Integer.parseInt(rest.trim()));
                        break;
                    case "view": {
                        String[] parts = rest.split("\\|");
                        File file = new File(parts[0]).getAbsoluteFile();
                        String mime = parts.length > 1 ? parts[1] : guessMime(file.getName());
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(Uri.fromFile(file), mime);
                        // A file manager names what it sends; a file:// URI has no DISPLAY_NAME to ask for.
                        intent.putExtra(Intent.EXTRA_TITLE, file.getName());
                        deliver(intent);
                        break;
                    }
                    case "intent": {
                        String[] parts = rest.split("\\|");
                        Intent intent = new Intent(parts[0].contains(".") ? parts[0] : "android.intent.action." + parts[0]);
                        if (parts.length > 1 && !parts[1].isEmpty()) {
                            Uri uri = Uri.parse(parts[1]);
                            if (parts.length > 2) {
                                intent.setDataAndType(uri, parts[2]);
                            } else {
                                intent.setData(uri);
                            }
                        }
                        deliver(intent);
                        break;
                    }
                    default:
                        out.println("unknown command: " + name);
                        return true;
                }
            } catch (IllegalArgumentException error) {
                out.println("failed: " + error.getMessage());
            } catch (Throwable error) {
                out.println("failed: " + error);
                StackTraceElement[] trace = error.getStackTrace();
                for (int i = 0; i < Math.min(8, trace.length); i++) {
                    out.println("    at " + trace[i]);
                }
            }
            settle(300);
            show(false);
            return true;
        }

        // ---- time ----

        /** Lets ms milliseconds pass: the main looper runs its due work, other threads run too. */
        private void settle(long ms) {
            long steps = Math.max(1, ms / 10);
            for (long i = 0; i < steps; i++) {
                idle(10);
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
            idle(0);
            report();
        }

        private void idle(long ms) {
            try {
                ShadowLooper looper = Shadows.shadowOf(Looper.getMainLooper());
                if (ms > 0) {
                    looper.idleFor(ms, TimeUnit.MILLISECONDS);
                } else {
                    looper.idle();
                }
            } catch (Throwable error) {
                out.println("main thread threw: " + error);
                StackTraceElement[] trace = error.getStackTrace();
                for (int i = 0; i < Math.min(12, trace.length); i++) {
                    out.println("    at " + trace[i]);
                }
            }
        }

        /** Prints toasts, started activities and services since the last call. */
        private void report() {
            finishStarted();
            if (controller != null && controller.get().isFinishing() && !finishingSeen) {
                finishingSeen = true;
                out.println("activity finishing (the app closed itself)");
                if (started.isEmpty()) {
                    // Once it has left the screen, Android pauses, stops and destroys it: its window is gone, and its
                    // task has no activity left.
                    controller.pause().stop().destroy();
                    taskRemoved = true;
                }
            }
            int shown = ShadowToast.shownToastCount();
            if (shown > toastsSeen) {
                out.println("toast: " + ShadowToast.getTextOfLatestToast()
                        + (shown - toastsSeen > 1 ? " (" + (shown - toastsSeen) + " toasts, latest shown)" : ""));
                toastsSeen = shown;
            }
            ShadowApplication shadowApp = Shadows.shadowOf(RuntimeEnvironment.getApplication());
            Intent started;
            while ((started = shadowApp.getNextStartedActivity()) != null) {
                out.println("started activity: " + started + describeExtras(started));
            }
            while ((started = shadowApp.getNextStartedService()) != null) {
                out.println("started service: " + started + describeExtras(started));
            }
            for (String script : PageScripts.RAN) {
                out.println("page script: " + oneLine(script));
            }
            PageScripts.RAN.clear();
        }

        private static String describeExtras(Intent intent) {
            return intent.getExtras() == null ? "" : " extras " + intent.getExtras();
        }

        // ---- screen ----

        /** The windows on screen, bottom to top. */
        static List<View> roots() {
            List<View> list = new ArrayList<>();
            WindowManagerGlobal global = WindowManagerGlobal.getInstance();
            for (String name : global.getViewRootNames()) {
                View root = global.getRootView(name);
                if (root != null) {
                    list.add(root);
                }
            }
            // A device stacks an activity's dialogs above the activity's own window, whatever order they were added in.
            for (int i = 0; i < list.size(); i++) {
                WindowManager.LayoutParams window = params(list.get(i));
                if (window == null || window.type != WindowManager.LayoutParams.TYPE_BASE_APPLICATION) {
                    continue;
                }
                for (int j = 0; j < i; j++) {
                    WindowManager.LayoutParams above = params(list.get(j));
                    if (above != null && above.token == window.token) {
                        list.add(j, list.remove(i));
                        break;
                    }
                }
            }
            return list;
        }

        private static WindowManager.LayoutParams params(View root) {
            return root.getLayoutParams() instanceof WindowManager.LayoutParams ? (WindowManager.LayoutParams) root.getLayoutParams() : null;
        }

        private void show(boolean all) {
            List<View> roots = roots();
            for (int i = 0; i < roots.size(); i++) {
                View root = roots.get(i);
                out.println("== window " + (i + 1) + "/" + roots.size() + ": "
                        + title(root) + " " + root.getWidth() + "x" + root.getHeight() + " ==");
                print(root, 0, all);
            }
            if (!PageScripts.PENDING.isEmpty()) {
                out.println("script awaiting an answer (js:VALUE): " + oneLine(String.valueOf(PageScripts.PENDING.get(0)[0]))
                        + (PageScripts.PENDING.size() > 1 ? " (" + (PageScripts.PENDING.size() - 1) + " more after it)" : ""));
            }
        }

        private static String title(View root) {
            WindowManager.LayoutParams window = params(root);
            if (window != null) {
                CharSequence title = window.getTitle();
                if (title != null && title.length() > 0) {
                    return title.toString();
                }
            }
            return root.getClass().getSimpleName();
        }

        private void print(View view, int depth, boolean all) {
            if (view.getVisibility() == View.GONE) {
                return;
            }
            String line = describe(view);
            boolean worth = all || view.getId() != View.NO_ID || line.contains("\"") || line.contains("{")
                    || view.isClickable() || view.isLongClickable() || view instanceof WebView;
            int childDepth = depth;
            if (worth) {
                StringBuilder text = new StringBuilder();
                for (int i = 0; i < depth; i++) {
                    text.append("  ");
                }
                out.println(text.append(line));
                childDepth = depth + 1;
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    print(group.getChildAt(i), childDepth, all);
                }
            }
        }

        private String describe(View view) {
            StringBuilder line = new StringBuilder(view.getClass().getSimpleName());
            String id = idName(view);
            if (id != null) {
                line.append(" #").append(id);
            }
            if (view instanceof TextView) {
                CharSequence text = ((TextView) view).getText();
                if (text != null && text.length() > 0) {
                    line.append(" \"").append(oneLine(text)).append('"');
                }
                CharSequence hint = ((TextView) view).getHint();
                if (view instanceof EditText && hint != null && hint.length() > 0) {
                    line.append(" hint \"").append(oneLine(hint)).append('"');
                }
            }
            CharSequence desc = view.getContentDescription();
            if (desc != null && desc.length() > 0) {
                line.append(" {").append(oneLine(desc)).append('}');
            }
            if (view instanceof WebView) {
                line.append(" url=").append(((WebView) view).getUrl());
                ShadowWebView.LoadDataWithBaseURL data = Shadows.shadowOf((WebView) view).getLastLoadDataWithBaseURL();
                if (((WebView) view).getUrl() == null && data != null && data.data != null) {
                    // Page text given as data (no address): its words, without the markup.
                    line.append(" data \"").append(oneLine(data.data.replaceAll("(?s)<(style|script)[^>]*>.*?</\\1>|<[^>]*>", " ")
                            .replaceAll("\\s+", " ").trim())).append('"');
                }
            }
            if (view.getVisibility() == View.INVISIBLE) {
                line.append(" [invisible]");
            }
            if (!view.isEnabled()) {
                line.append(" [disabled]");
            }
            if (view instanceof Checkable && ((Checkable) view).isChecked()) {
                line.append(" [checked]");
            }
            if (view.isFocused()) {
                line.append(" [focused]");
            }
            if (view.isClickable()) {
                line.append(" [click]");
            }
            if (view.isLongClickable()) {
                line.append(" [long]");
            }
            return line.toString();
        }

        private static String oneLine(CharSequence text) {
            String s = text.toString().replace('\n', ' ');
            return s.length() > 120 ? s.substring(0, 117) + "..." : s;
        }

        private static String idName(View view) {
            int id = view.getId();
            if (id == View.NO_ID || id == 0) {
                return null;
            }
            try {
                Resources resources = view.getResources();
                String pkg = resources.getResourcePackageName(id);
                String entry = resources.getResourceEntryName(id);
                return "android".equals(pkg) ? "android:" + entry : entry;
            } catch (Resources.NotFoundException e) {
                return "0x" + Integer.toHexString(id);
            }
        }

        // ---- finding views ----

        private static int selectorEnd(String text) {
            int from = text.startsWith("id=android:") ? "id=android:".length() : 0;
            int at = text.indexOf(':', from);
            return at < 0 ? text.length() : at;
        }

        /** Splits "SEL:SEL" where each selector is kind=value. */
        private static String[] splitSelectors(String text) {
            int second = Math.max(text.lastIndexOf(":id="), Math.max(text.lastIndexOf(":text="), text.lastIndexOf(":desc=")));
            if (second < 0) {
                throw new IllegalArgumentException("two selectors needed: " + text);
            }
            return new String[] {text.substring(0, second), text.substring(second + 1)};
        }

        /** Finds a shown view; the top window is searched first. */
        private View find(String selector) {
            String sel = selector.trim();
            int index = 1;
            int at = sel.lastIndexOf('@');
            if (at > 0 && sel.substring(at + 1).matches("\\d+")) {
                index = Integer.parseInt(sel.substring(at + 1));
                sel = sel.substring(0, at);
            }
            int eq = sel.indexOf('=');
            String kind = eq < 0 ? "text" : sel.substring(0, eq);
            String value = eq < 0 ? sel : sel.substring(eq + 1);
            List<View> matches = new ArrayList<>();
            List<View> roots = roots();
            for (int i = roots.size() - 1; i >= 0; i--) {
                collect(roots.get(i), kind, value, true, matches);
            }
            if (matches.isEmpty()) {
                for (int i = roots.size() - 1; i >= 0; i--) {
                    collect(roots.get(i), kind, value, false, matches);
                }
            }
            if (matches.size() < index) {
                throw new IllegalArgumentException("no view " + selector + " on screen");
            }
            return matches.get(index - 1);
        }

        private void collect(View view, String kind, String value, boolean exact, List<View> into) {
            if (!view.isShown()) {
                return;
            }
            boolean hit;
            switch (kind) {
                case "id":
                    hit = value.equals(idName(view));
                    break;
                case "desc":
                    hit = matches(view.getContentDescription(), value, exact);
                    break;
                default:
                    hit = (view instanceof TextView && matches(((TextView) view).getText(), value, exact))
                            || matches(view.getContentDescription(), value, exact);
                    break;
            }
            if (hit) {
                into.add(view);
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    collect(group.getChildAt(i), kind, value, exact, into);
                }
            }
        }

        private static boolean matches(CharSequence text, String value, boolean exact) {
            if (text == null) {
                return false;
            }
            String s = text.toString().trim();
            return exact ? s.equals(value) : s.contains(value);
        }

        // ---- acting ----

        private static float[] centre(View view) {
            int[] location = new int[2];
            view.getLocationInWindow(location);
            return new float[] {location[0] + view.getWidth() / 2f, location[1] + view.getHeight() / 2f};
        }

        private void touch(View root, long downTime, int action, float x, float y) {
            MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
            event.setSource(InputDevice.SOURCE_TOUCHSCREEN);
            root.dispatchTouchEvent(event);
            event.recycle();
        }

        private static boolean laidOut(View view) {
            return view.getWidth() > 0 && view.getHeight() > 0 && view.isAttachedToWindow();
        }

        private void tap(View view) {
            out.println("tap " + describe(view));
            if (!laidOut(view)) {
                clickableAncestor(view).performClick();
                return;
            }
            reveal(view);
            float[] at = centre(view);
            press(view.getRootView(), at[0], at[1]);
        }

        /**
         * A finger's short press at x, y of the window. It lands on the top window there: one that takes touches and
         * holds the point, or a touch-modal one above it (a dialog, sheet or popup menu), which gets the touch outside
         * itself.
         */
        private void press(View root, float x, float y) {
            int[] at = new int[2];
            root.getLocationOnScreen(at);
            x += at[0];
            y += at[1];
            List<View> roots = roots();
            for (int i = roots.size() - 1; i >= 0; i--) {
                View top = roots.get(i);
                WindowManager.LayoutParams window = params(top);
                top.getLocationOnScreen(at);
                boolean inside = x >= at[0] && y >= at[1] && x < at[0] + top.getWidth() && y < at[1] + top.getHeight();
                if (window == null || ((window.flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) == 0
                        && (inside || (window.flags & WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL) == 0))) {
                    if (top != root) {
                        out.println("the touch lands on window " + (i + 1) + "/" + roots.size() + ", on top there");
                    }
                    root = top;
                    break;
                }
            }
            long down = SystemClock.uptimeMillis();
            touch(root, down, MotionEvent.ACTION_DOWN, x - at[0], y - at[1]);
            idle(50);
            touch(root, down, MotionEvent.ACTION_UP, x - at[0], y - at[1]);
        }

        /**
         * Touches where words inside a text view are laid out, as a finger does; with no layout to route the touch,
         * the link under the words is clicked, as a device's link handling would.
         */
        private void tapWords(View view, String words) {
            if (!(view instanceof TextView)) {
                throw new IllegalArgumentException("not a text: " + describe(view));
            }
            TextView field = (TextView) view;
            CharSequence text = field.getText();
            int start = text.toString().indexOf(words);
            if (start < 0) {
                throw new IllegalArgumentException("no \"" + words + "\" in " + describe(view));
            }
            out.println("tap \"" + words + "\" in " + describe(view));
            android.text.Layout layout = field.getLayout();
            if (layout == null || !laidOut(view)) {
                android.text.style.ClickableSpan[] links = text instanceof android.text.Spanned ? ((android.text.Spanned) text)
                        .getSpans(start, start + words.length(), android.text.style.ClickableSpan.class) : null;
                if (links != null && links.length > 0) {
                    links[0].onClick(field);
                } else {
                    clickableAncestor(view).performClick();
                }
                return;
            }
            reveal(view);
            // The middle of the part of the words on their first line.
            int line = layout.getLineForOffset(start);
            int end = Math.min(start + words.length(), layout.getLineEnd(line));
            float left = layout.getPrimaryHorizontal(start);
            float right = end < layout.getLineEnd(line) ? layout.getPrimaryHorizontal(end) : layout.getLineRight(line);
            int[] location = new int[2];
            view.getLocationInWindow(location);
            press(view.getRootView(), location[0] + field.getTotalPaddingLeft() - field.getScrollX() + (left + right) / 2f,
                    location[1] + field.getTotalPaddingTop() - field.getScrollY() + (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f);
        }

        /** Scrolls a view that lies outside its window into sight first, as a user would. */
        private void reveal(View view) {
            android.graphics.Rect visible = new android.graphics.Rect();
            if (!view.getGlobalVisibleRect(visible) || visible.height() < view.getHeight()) {
                view.requestRectangleOnScreen(new android.graphics.Rect(0, 0, view.getWidth(), view.getHeight()), true);
                idle(50);
            }
        }

        private static View clickableAncestor(View view) {
            View current = view;
            while (current != null && !current.isClickable()) {
                current = current.getParent() instanceof View ? (View) current.getParent() : null;
            }
            return current != null ? current : view;
        }

        private void longPress(View view) {
            out.println("long press " + describe(view));
            if (!laidOut(view)) {
                view.performLongClick();
                return;
            }
            reveal(view);
            View root = view.getRootView();
            float[] at = centre(view);
            long down = SystemClock.uptimeMillis();
            touch(root, down, MotionEvent.ACTION_DOWN, at[0], at[1]);
            idle(ViewConfiguration.getLongPressTimeout() + 100);
            touch(root, down, MotionEvent.ACTION_UP, at[0], at[1]);
        }

        private void drag(View from, View to) {
            out.println("drag " + describe(from) + " onto " + describe(to));
            View root = from.getRootView();
            float[] start = centre(from);
            float[] end = centre(to);
            long down = SystemClock.uptimeMillis();
            touch(root, down, MotionEvent.ACTION_DOWN, start[0], start[1]);
            idle(ViewConfiguration.getLongPressTimeout() + 100);
            move(root, down, start, end, 20);
            idle(800);
            touch(root, down, MotionEvent.ACTION_UP, end[0], end[1]);
        }

        private void swipe(View view, String direction) {
            out.println("swipe " + direction + " on " + describe(view));
            View root = view.getRootView();
            float[] start = centre(view);
            float dx = 0;
            float dy = 0;
            switch (direction) {
                case "left":
                    dx = -0.8f * view.getWidth();
                    break;
                case "right":
                    dx = 0.8f * view.getWidth();
                    break;
                case "up":
                    dy = -0.8f * view.getHeight();
                    break;
                default:
                    dy = 0.8f * view.getHeight();
                    break;
            }
            if (dx != 0) {
                start[0] -= dx / 2f;
            } else {
                start[1] = Math.max(start[1] - dy / 2f, 1f);
            }
            float[] end = {start[0] + dx, start[1] + dy};
            long down = SystemClock.uptimeMillis();
            touch(root, down, MotionEvent.ACTION_DOWN, start[0], start[1]);
            move(root, down, start, end, 10);
            touch(root, down, MotionEvent.ACTION_UP, end[0], end[1]);
        }

        private void move(View root, long down, float[] from, float[] to, int steps) {
            // A device draws a frame after each move (Robolectric never draws): item decorations such as
            // ItemTouchHelper's see the dragged view there.
            android.graphics.Canvas frame = new android.graphics.Canvas(
                    android.graphics.Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), android.graphics.Bitmap.Config.ARGB_8888));
            for (int i = 1; i <= steps; i++) {
                float f = i / (float) steps;
                idle(16);
                touch(root, down, MotionEvent.ACTION_MOVE, from[0] + (to[0] - from[0]) * f, from[1] + (to[1] - from[1]) * f);
                root.draw(frame);
            }
        }

        private void type(View view, String text) {
            if (!(view instanceof EditText)) {
                throw new IllegalArgumentException("not a text field: " + describe(view));
            }
            EditText field = (EditText) view;
            out.println("type into " + describe(field));
            field.requestFocus();
            field.setText(text);
            field.setSelection(field.getText().length());
        }

        private void ime(View view) {
            if (!(view instanceof TextView)) {
                throw new IllegalArgumentException("not a text field: " + describe(view));
            }
            TextView field = (TextView) view;
            int action = field.getImeOptions() & EditorInfo.IME_MASK_ACTION;
            if (action == EditorInfo.IME_ACTION_UNSPECIFIED || action == EditorInfo.IME_ACTION_NONE) {
                action = EditorInfo.IME_ACTION_DONE;
            }
            out.println("keyboard action " + action + " in " + describe(field));
            field.onEditorAction(action);
        }

        /** Keys go to the top window that takes input: a closing popup is marked not focusable and takes none. */
        private void key(int code) {
            View top = controller.get().getWindow().getDecorView();
            List<View> roots = roots();
            for (int i = roots.size() - 1; i >= 0; i--) {
                WindowManager.LayoutParams window = params(roots.get(i));
                if (window == null || (window.flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0) {
                    top = roots.get(i);
                    break;
                }
            }
            long now = SystemClock.uptimeMillis();
            top.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, code, 0));
            idle(0);
            top.dispatchKeyEvent(new KeyEvent(now, SystemClock.uptimeMillis(), KeyEvent.ACTION_UP, code, 0));
        }

        /** Robolectric's WebView loads nothing: this fetches the shown WebView's URL and tells its clients the outcome. */
        private void web() throws Exception {
            WebView view = null;
            List<View> roots = roots();
            for (int i = roots.size() - 1; i >= 0 && view == null; i--) {
                view = findWebView(roots.get(i));
            }
            if (view == null) {
                throw new IllegalArgumentException("no WebView on screen");
            }
            String url = view.getUrl();
            ShadowWebView shadow = Shadows.shadowOf(view);
            WebViewClient client = shadow.getWebViewClient() != null ? shadow.getWebViewClient() : new WebViewClient();
            WebChromeClient chrome = shadow.getWebChromeClient();
            out.println("page engine: " + url);
            int error;
            try {
                String type;
                String disposition = null;
                long length = -1;
                java.io.InputStream in;
                Uri address = Uri.parse(url);
                if ("content".equals(address.getScheme())) {
                    type = view.getContext().getContentResolver().getType(address);
                    in = view.getContext().getContentResolver().openInputStream(address);
                } else {
                    java.net.URLConnection connection = new URL(url).openConnection();
                    if (connection instanceof HttpURLConnection) {
                        trustAll((HttpURLConnection) connection);
                        out.println("page engine: HTTP " + ((HttpURLConnection) connection).getResponseCode());
                    }
                    type = connection.getContentType();
                    disposition = connection.getHeaderField("Content-Disposition");
                    length = connection.getContentLengthLong();
                    in = connection.getInputStream();
                }
                out.println("page engine: " + type);
                // What a WebView shows itself (pages, text, pictures, media); anything else, or an attachment, is a download.
                boolean shown = type != null && (type.startsWith("text/") || type.startsWith("image/")
                        || type.startsWith("video/") || type.startsWith("audio/") || type.startsWith("application/xhtml"));
                DownloadListener downloads = shadow.getDownloadListener();
                if (downloads != null && (!shown || (disposition != null && disposition.startsWith("attachment")))) {
                    in.close();
                    out.println("page engine: download");
                    downloads.onDownloadStart(url, view.getSettings().getUserAgentString(), disposition, type, length);
                    if (chrome != null) {
                        // A load that became a download ends too.
                        chrome.onProgressChanged(view, 100);
                    }
                    return;
                }
                String body = type != null && type.startsWith("text/html") ? new String(in.readAllBytes(), StandardCharsets.UTF_8) : "";
                in.close();
                java.util.regex.Matcher title = java.util.regex.Pattern.compile("(?is)<title>(.*?)</title>").matcher(body);
                ((PageScripts) shadow).page = body;
                ((PageScripts) shadow).title = title.find() ? title.group(1).trim() : null;
                android.webkit.WebHistoryItem current = view.copyBackForwardList().getCurrentItem();
                if (current == null || !url.equals(current.getUrl())) {
                    // Back, forward or a reload shows the entry the history stands on; only a new page adds one.
                    shadow.pushEntryToHistory(url);
                }
                client.onPageStarted(view, url, null);
                client.doUpdateVisitedHistory(view, url, false);
                subResources(view, client, url, body);
                if (chrome != null) {
                    chrome.onProgressChanged(view, 100);
                    if (((PageScripts) shadow).title != null) {
                        chrome.onReceivedTitle(view, ((PageScripts) shadow).title);
                    }
                }
                client.onPageCommitVisible(view, url);
                client.onPageFinished(view, url);
                if (view.copyBackForwardList().getSize() == 0) {
                    // A device's clearHistory() keeps the current page; Robolectric's drops it.
                    shadow.pushEntryToHistory(url);
                }
                return;
            } catch (java.net.MalformedURLException e) {
                error = WebViewClient.ERROR_UNSUPPORTED_SCHEME;
            } catch (java.net.UnknownHostException e) {
                error = WebViewClient.ERROR_HOST_LOOKUP;
            } catch (java.net.ConnectException e) {
                error = WebViewClient.ERROR_CONNECT;
            } catch (javax.net.ssl.SSLException e) {
                error = WebViewClient.ERROR_FAILED_SSL_HANDSHAKE;
            } catch (java.io.IOException e) {
                error = WebViewClient.ERROR_UNKNOWN;
            }
            out.println("page engine: error " + error);
            final int code = error;
            final Uri uri = Uri.parse(url);
            client.onPageStarted(view, url, null);
            client.onReceivedError(view, new WebResourceRequest() {
                public Uri getUrl() { return uri; }
                public boolean isForMainFrame() { return true; }
                public boolean isRedirect() { return false; }
                public boolean hasGesture() { return true; }
                public String getMethod() { return "GET"; }
                public java.util.Map<String, String> getRequestHeaders() { return new java.util.HashMap<>(); }
            }, new WebResourceError() {
                public int getErrorCode() { return code; }
                public CharSequence getDescription() { return "net error " + code; }
            });
            if (chrome != null) {
                // A failed load ends too.
                chrome.onProgressChanged(view, 100);
            }
            client.onPageFinished(view, url);
        }

        /**
         * The page asks for what it names (video/audio/source src, img, script, stylesheet, iframe): each request passes
         * through the client's shouldInterceptRequest on a thread of the page engine, as on a device.
         */
        private void subResources(WebView view, WebViewClient client, String url, String body) throws Exception {
            List<WebResourceRequest> requests = new ArrayList<>();
            java.util.regex.Matcher tag = java.util.regex.Pattern.compile("(?is)<(video|audio|source|img|script|iframe|link)\\b([^>]*)>").matcher(body);
            while (tag.find()) {
                String kind = tag.group(1).toLowerCase(Locale.ROOT);
                if (kind.equals("link") && !tag.group(2).matches("(?is).*\\brel\\s*=\\s*[\"']?stylesheet.*")) {
                    continue;
                }
                java.util.regex.Matcher at = java.util.regex.Pattern.compile("(?is)(?<![\\w-])" + (kind.equals("link") ? "href" : "src")
                        + "\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)'|([^\\s>]+))").matcher(tag.group(2));
                if (!at.find()) {
                    continue;
                }
                String src = at.group(1) != null ? at.group(1) : at.group(2) != null ? at.group(2) : at.group(3);
                final Uri uri;
                try {
                    uri = Uri.parse(new URL(new URL(url), src.trim()).toString());
                } catch (java.net.MalformedURLException e) {
                    continue; // data:, blob:, javascript: and the like are no requests
                }
                // The Accept header a device's WebView sends for each kind of request.
                String accept = kind.equals("img") ? "image/avif,image/webp,image/apng,image/svg+xml,image/*,*/*;q=0.8"
                        : kind.equals("link") ? "text/css,*/*;q=0.1"
                        : kind.equals("iframe") ? "text/html,application/xhtml+xml,application/xml;q=0.9,image/avif,image/webp,image/apng,*/*;q=0.8"
                        : "*/*";
                requests.add(new WebResourceRequest() {
                    public Uri getUrl() { return uri; }
                    public boolean isForMainFrame() { return false; }
                    public boolean isRedirect() { return false; }
                    public boolean hasGesture() { return false; }
                    public String getMethod() { return "GET"; }
                    public java.util.Map<String, String> getRequestHeaders() {
                        java.util.Map<String, String> headers = new java.util.HashMap<>();
                        headers.put("Accept", accept);
                        return headers;
                    }
                });
            }
            Thread io = new Thread(() -> {
                for (WebResourceRequest request : requests) {
                    out.println("page engine: request " + request.getUrl()
                            + (client.shouldInterceptRequest(view, request) != null ? " (answered by the app)" : ""));
                }
            }, "page-engine-io");
            io.start();
            io.join();
        }

        /** The page's video enters fullscreen (onShowCustomView with a plain view) or leaves it (onHideCustomView). */
        private void fullscreen(boolean enter) {
            WebView view = null;
            List<View> roots = roots();
            for (int i = roots.size() - 1; i >= 0 && view == null; i--) {
                view = findWebView(roots.get(i));
            }
            WebChromeClient chrome = view == null ? null : Shadows.shadowOf(view).getWebChromeClient();
            if (chrome == null) {
                throw new IllegalArgumentException("no WebView with a WebChromeClient on screen");
            }
            PageScripts shadow = (PageScripts) Shadows.shadowOf(view);
            if (!enter) {
                if (shadow.customView == null) {
                    throw new IllegalArgumentException("no video is fullscreen");
                }
                out.println("page engine: fullscreen ends, onHideCustomView");
                shadow.customView = null;
                chrome.onHideCustomView();
                return;
            }
            View video = new View(view.getContext());
            out.println("page engine: the video goes fullscreen, onShowCustomView(" + video.getClass().getSimpleName() + ")");
            if (shadow.customView == null) {
                shadow.customView = video;
            }
            chrome.onShowCustomView(video, () -> {
                out.println("page engine: the app called onCustomViewHidden");
                if (shadow.customView == video) {
                    shadow.customView = null;
                }
            });
            out.println("page engine: the view is in " + (video.getParent() instanceof View ? describe((View) video.getParent()) : "no parent"));
        }

        /** The page's script calls NAME.METHOD(ARGS) on an interface the app added to the shown WebView. */
        private void callInterface(String text) throws Exception {
            String[] parts = text.split(":", 2);
            int dot = parts[0].lastIndexOf('.');
            String[] args = parts.length > 1 ? parts[1].split(",", -1) : new String[0];
            WebView view = null;
            List<View> roots = roots();
            for (int i = roots.size() - 1; i >= 0 && view == null; i--) {
                view = findWebView(roots.get(i));
            }
            Object target = view == null ? null : Shadows.shadowOf(view).getJavascriptInterface(parts[0].substring(0, Math.max(0, dot)));
            if (target == null) {
                throw new IllegalArgumentException("no interface " + parts[0] + " on the shown page");
            }
            for (java.lang.reflect.Method method : target.getClass().getMethods()) {
                if (method.getName().equals(parts[0].substring(dot + 1)) && method.getParameterCount() == args.length
                        && method.isAnnotationPresent(JavascriptInterface.class)) {
                    Object[] values = new Object[args.length];
                    for (int i = 0; i < args.length; i++) {
                        Class<?> type = method.getParameterTypes()[i];
                        values[i] = type == int.class ? (Object) Integer.parseInt(args[i].trim())
                                : type == boolean.class ? (Object) Boolean.parseBoolean(args[i].trim())
                                : type == long.class ? (Object) Long.parseLong(args[i].trim())
                                : type == double.class ? (Object) Double.parseDouble(args[i].trim()) : args[i];
                    }
                    out.println("page called " + parts[0] + " -> " + method.invoke(target, values));
                    return;
                }
            }
            throw new IllegalArgumentException("no @JavascriptInterface " + parts[0] + " taking " + args.length + " arguments");
        }

        /** Finishes every queued download: fetched into its destination, or failed; then DOWNLOAD_COMPLETE is sent. */
        private void finishDownloads(boolean fail) throws Exception {
            Application app = RuntimeEnvironment.getApplication();
            ShadowDownloadManager manager = Shadows.shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
            out.println("download manager: " + manager.getRequestCount() + " queued");
            for (long id = 0, seen = 0; seen < manager.getRequestCount() && id < 10000; id++) {
                DownloadManager.Request request = manager.getRequest(id);
                if (request == null) {
                    continue;
                }
                seen++;
                ShadowDownloadManager.ShadowRequest queued = Shadows.shadowOf(request);
                if (queued.getStatus() == DownloadManager.STATUS_SUCCESSFUL || queued.getStatus() == DownloadManager.STATUS_FAILED) {
                    continue;
                }
                long size = 0;
                int status = DownloadManager.STATUS_FAILED;
                if (!fail) {
                    try {
                        HttpURLConnection connection = (HttpURLConnection) new URL(queued.getUri().toString()).openConnection();
                        trustAll(connection);
                        File target = new File(queued.getDestination().getPath());
                        target.getParentFile().mkdirs();
                        try (java.io.InputStream in = connection.getInputStream()) {
                            size = java.nio.file.Files.copy(in, target.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
                        }
                        status = DownloadManager.STATUS_SUCCESSFUL;
                    } catch (java.io.IOException e) {
                        out.println("download " + id + ": " + e);
                    }
                }
                queued.setStatus(status);
                queued.setTotalSize(size);
                queued.setBytesSoFar(size);
                out.println("download " + id + " " + queued.getUri() + " -> " + queued.getDestination() + ": "
                        + (status == DownloadManager.STATUS_SUCCESSFUL ? size + " bytes" : "failed"));
                app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                        .setPackage(app.getPackageName()).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
            }
        }

        private static void trustAll(HttpURLConnection connection) throws Exception {
            if (connection instanceof HttpsURLConnection) {
                SSLContext ssl = SSLContext.getInstance("TLS");
                ssl.init(null, new TrustManager[] {new X509TrustManager() {
                    public void checkClientTrusted(X509Certificate[] chain, String type) { }
                    public void checkServerTrusted(X509Certificate[] chain, String type) { }
                    public X509Certificate[] getAcceptedIssuers() { return new X509Certificate[0]; }
                }}, null);
                ((HttpsURLConnection) connection).setSSLSocketFactory(ssl.getSocketFactory());
                ((HttpsURLConnection) connection).setHostnameVerifier((host, session) -> true);
            }
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
        }

        /** The user's answer in the system's permission dialog to the app's last request. */
        private void answerPermissions(boolean allow) {
            org.robolectric.shadows.ShadowActivity.PermissionsRequest request = Shadows.shadowOf(controller.get()).getLastRequestedPermission();
            if (request == null || request == answeredRequest) {
                // No permission dialog: the system screen the app started for a result (e.g. the capture consent).
                org.robolectric.shadows.ShadowActivity.IntentForResult screen = Shadows.shadowOf(controller.get()).getNextStartedActivityForResult();
                if (screen == null) {
                    throw new IllegalArgumentException("no permission request or system screen is open");
                }
                out.println((allow ? "allowed " : "cancelled ") + screen.intent);
                Shadows.shadowOf(controller.get()).receiveResult(screen.intent,
                        allow ? android.app.Activity.RESULT_OK : android.app.Activity.RESULT_CANCELED, new Intent());
                return;
            }
            answeredRequest = request;
            if (allow) {
                Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
            }
            int[] results = new int[request.requestedPermissions.length];
            java.util.Arrays.fill(results, allow ? 0 : -1);
            out.println((allow ? "allowed " : "denied ") + String.join(", ", request.requestedPermissions));
            controller.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        }

        /**
         * The user swipes the app's task away in Recents: each service the app started hears onTaskRemoved with the
         * task's root intent, and the task's activities are destroyed.
         */
        private void removeTask() {
            // The task's root intent: the launcher's, which started it.
            Intent root = Intent.makeMainActivity(controller.get().getComponentName()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            out.println("task removed: " + root);
            for (String name : new ArrayList<>(Services.STARTED)) {
                ServiceController<? extends Service> service = Services.RUNNING.get(name);
                if (service != null) {
                    out.println("service " + new ComponentName(controller.get(), name).getShortClassName() + ": onTaskRemoved");
                    service.get().onTaskRemoved(root);
                }
            }
            for (int i = started.size() - 1; i >= 0; i--) {
                started.remove(i).pause().stop().destroy();
            }
            controller.pause().stop().destroy();
            taskRemoved = true;
        }

        /**
         * The launcher's icon: with the task removed, or every activity of the app finished, the launcher activity
         * starts again in a new task, in the same process (the app's data as it was); a running task is already in front.
         */
        private void launch() {
            if (!taskRemoved) {
                out.println("the app's task is in front already");
                return;
            }
            Intent intent = Intent.makeMainActivity(new ComponentName(RuntimeEnvironment.getApplication(), MainActivity.class))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            out.println("intent " + intent);
            taskRemoved = false;
            finishingSeen = false;
            controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        }

        /**
         * The system's dark mode turned on or off (as adb shell cmd uimode night yes|no): the configuration's night bits
         * change, and the app, its services and its running activities hear it (an activity that does not handle uiMode
         * itself is recreated).
         */
        private void night(boolean on) {
            RuntimeEnvironment.setQualifiers(on ? "+night" : "+notnight");
            android.content.res.Configuration config = RuntimeEnvironment.getApplication().getResources().getConfiguration();
            out.println("night mode " + (on ? "yes" : "no") + ": uiMode 0x" + Integer.toHexString(config.uiMode));
            RuntimeEnvironment.getApplication().onConfigurationChanged(new android.content.res.Configuration(config));
            for (ServiceController<? extends Service> service : Services.RUNNING.values()) {
                service.get().onConfigurationChanged(new android.content.res.Configuration(config));
            }
            if (!taskRemoved) {
                controller.configurationChange(new android.content.res.Configuration(config));
                for (ActivityController<? extends android.app.Activity> activity : started) {
                    activity.configurationChange(new android.content.res.Configuration(config));
                }
            }
        }

        /**
         * The system's file picker the app opened (OPEN_DOCUMENT or GET_CONTENT) returns the file at path, as a
         * document of the storage provider (see {@link Documents}) the app may read.
         */
        private void pick(String path) {
            File file = new File(path.trim()).getAbsoluteFile();
            org.robolectric.shadows.ShadowActivity activity = Shadows.shadowOf(controller.get());
            org.robolectric.shadows.ShadowActivity.IntentForResult picker = activity.peekNextStartedActivityForResult();
            if (picker == null || !(Intent.ACTION_OPEN_DOCUMENT.equals(picker.intent.getAction())
                    || Intent.ACTION_GET_CONTENT.equals(picker.intent.getAction()))) {
                throw new IllegalArgumentException("no file picker is open");
            }
            if (!file.isFile()) {
                throw new IllegalArgumentException("no file " + file);
            }
            activity.getNextStartedActivityForResult();
            if (!documents) {
                Robolectric.buildContentProvider(Documents.class).create(Documents.AUTHORITY);
                documents = true;
            }
            Uri uri = android.provider.DocumentsContract.buildDocumentUri(Documents.AUTHORITY, file.getPath());
            out.println("picked " + uri + " for " + picker.intent);
            activity.receiveResult(picker.intent, android.app.Activity.RESULT_OK, new Intent().setData(uri)
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION));
        }

        /**
         * As adb's am start -n PACKAGE/CLASS: the app's activity of that name, if exported, starts in front of the
         * running one (which pauses, then stops); when it finishes, the one below comes back.
         */
        private void startActivity(String component) throws Exception {
            ComponentName name = ComponentName.unflattenFromString(component.trim());
            if (name == null) {
                throw new IllegalArgumentException("not PACKAGE/CLASS: " + component);
            }
            android.content.pm.ActivityInfo info = controller.get().getPackageManager().getActivityInfo(name, 0);
            if (!info.exported) {
                throw new IllegalArgumentException("Permission Denial: " + name.flattenToShortString() + " not exported");
            }
            if (taskRemoved) {
                if (!name.getClassName().equals(MainActivity.class.getName())) {
                    throw new IllegalArgumentException("no task runs: start the launcher activity first");
                }
                launch();
                return;
            }
            Intent intent = new Intent(Intent.ACTION_MAIN).setComponent(name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            out.println("intent " + intent);
            ActivityController<?> below = started.isEmpty() ? controller : started.get(started.size() - 1);
            below.pause();
            started.add(Robolectric.buildActivity(Class.forName(name.getClassName()).asSubclass(android.app.Activity.class), intent).setup());
            below.stop();
        }

        /** A started activity that finished goes away, and the one below it resumes. */
        private void finishStarted() {
            if (started.isEmpty() || !started.get(started.size() - 1).get().isFinishing()) {
                return;
            }
            ActivityController<? extends android.app.Activity> top = started.remove(started.size() - 1);
            out.println("activity finished: " + top.get().getClass().getName());
            top.pause();
            (started.isEmpty() ? controller : started.get(started.size() - 1)).restart().resume();
            top.stop().destroy();
        }

        private static WebView findWebView(View view) {
            if (!view.isAttachedToWindow() || view.getVisibility() == View.GONE) {
                return null;
            }
            if (view instanceof WebView) {
                return (WebView) view;
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                    if (found != null) {
                        return found;
                    }
                }
            }
            return null;
        }

        /** The activity is singleTask and running, so Android hands the intent to onNewIntent. */
        private void deliver(Intent intent) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            out.println("intent " + intent);
            controller.newIntent(intent);
        }

        private static String guessMime(String fileName) {
            int dot = fileName.lastIndexOf('.');
            String ext = dot < 0 ? "" : fileName.substring(dot + 1).toLowerCase(Locale.ROOT);
            String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
            if (mime == null) {
                switch (ext) {
                    case "txt":
                        return "text/plain";
                    case "html":
                    case "htm":
                        return "text/html";
                    case "pdf":
                        return "application/pdf";
                    case "png":
                        return "image/png";
                    case "jpg":
                    case "jpeg":
                        return "image/jpeg";
                    case "mp4":
                        return "video/mp4";
                    case "mp3":
                        return "audio/mpeg";
                    default:
                        return "application/octet-stream";
                }
            }
            return mime;
        }
    }
}
