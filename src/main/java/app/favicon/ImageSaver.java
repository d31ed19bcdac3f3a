package app.favicon;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;

/**
 * Network and storage side of the favicon fetch: per-site keys, the negative cache, HTTP GETs of the
 * page and of icon candidates, and saving the chosen bitmap as a PNG under filesDir/favicons.
 */
public final class ImageSaver {
    /** Site keys whose fetch is under way (the fetcher only reads the field). */
    public static final LinkedHashSet<String> pending = new LinkedHashSet<>();
    /** Site keys for which no icon was found, oldest first; the fetcher trims it to 64. */
    public static final LinkedHashSet<String> failed = new LinkedHashSet<>();

    private static final int CONNECT_TIMEOUT_MS = 5000;
    private static final int READ_TIMEOUT_MS = 8000;
    private static final int MAX_HTML_BYTES = 1048576;
    private static final int MAX_ICON_BYTES = 524288;
    private static final String USER_AGENT = "Mozilla/5.0 (Linux; Android 15) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/124.0 Mobile Safari/537.36";
    private static final Pattern CHARSET = Pattern.compile("charset=\"?([\\w.:-]+)", Pattern.CASE_INSENSITIVE);

    private ImageSaver() {
    }

    /** Site keys a favicon was fetched for once in this process because the page's own icon was small. */
    public static final Set<String> requestedHosts = Collections.synchronizedSet(new LinkedHashSet<>());

    public static String hostKey(String pageUrl) {
        return lookup(pageUrl);
    }

    /** saveBitmap for callers that take a failed save as no file. */
    public static String save(Context context, String pageUrl, Bitmap bitmap) {
        try {
            return saveBitmap(context, pageUrl, bitmap);
        } catch (IOException e) {
            return null;
        }
    }

    /** The page's host in lower case, the key of its icon; null when the URL has none. */
    public static String lookup(String pageUrl) {
        try {
            String host = new URL(pageUrl).getHost();
            return host == null || host.isEmpty() ? null : host.toLowerCase(Locale.ROOT);
        } catch (IOException e) {
            return null;
        }
    }

    /** GET of the page; its text (charset from Content-Type, else UTF-8), or null for a non-2xx answer. */
    public static String fetchHtml(URL url) throws IOException {
        HttpURLConnection connection = open(url, null);
        try {
            if (connection.getResponseCode() / 100 != 2) {
                return null;
            }
            byte[] body = readAtMost(connection.getInputStream(), MAX_HTML_BYTES);
            Charset charset = StandardCharsets.UTF_8;
            String type = connection.getContentType();
            Matcher matcher = type != null ? CHARSET.matcher(type) : null;
            if (matcher != null && matcher.find()) {
                try {
                    charset = Charset.forName(matcher.group(1));
                } catch (RuntimeException ignored) {
                    // unknown charset names keep UTF-8
                }
            }
            return new String(body, charset);
        } finally {
            connection.disconnect();
        }
    }

    /**
     * GET of an icon with the page as Referer; null for a non-2xx answer. At most one byte more than
     * 512 KiB is read, so an oversized body shows as longer than the fetcher's limit.
     */
    public static byte[] fetchBytes(String iconUrl, String pageUrl) throws IOException {
        HttpURLConnection connection = open(new URL(iconUrl), pageUrl);
        try {
            if (connection.getResponseCode() / 100 != 2) {
                return null;
            }
            return readAtMost(connection.getInputStream(), MAX_ICON_BYTES + 1);
        } finally {
            connection.disconnect();
        }
    }

    /** Writes the bitmap as PNG to filesDir/favicons/<site>-<longest side>.png and returns its absolute path. */
    public static String saveBitmap(Context context, String pageUrl, Bitmap bitmap) throws IOException {
        String key = lookup(pageUrl);
        if (key == null) {
            key = Integer.toHexString(pageUrl.hashCode());
        }
        File dir = new File(context.getFilesDir(), "favicons");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        String name = key.replaceAll("[^a-z0-9.-]", "_") + "-" + Math.max(bitmap.getWidth(), bitmap.getHeight()) + ".png";
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                throw new IOException("png encode failed");
            }
        }
        return file.getAbsolutePath();
    }

    private static HttpURLConnection open(URL url, String referer) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
        connection.setReadTimeout(READ_TIMEOUT_MS);
        connection.setInstanceFollowRedirects(true);
        connection.setRequestProperty("User-Agent", USER_AGENT);
        if (referer != null) {
            connection.setRequestProperty("Referer", referer);
        }
        return connection;
    }

    private static byte[] readAtMost(InputStream in, int limit) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while (out.size() < limit && (n = input.read(buffer, 0, Math.min(buffer.length, limit - out.size()))) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    // Tile-icon side (app.tiles.sync): the saved icons are found again by their site key.
    /** Site keys a better tile icon was looked for once in this process. */
    public static final Set<String> savedNames = Collections.synchronizedSet(new LinkedHashSet<>());

    /** The longest side in pixels of the icon file at path; 0 when it cannot be read. */
    public static int quality(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return Math.max(0, Math.max(options.outWidth, options.outHeight));
    }

    public static int sizeOf(String path) {
        return quality(path);
    }

    /** The key the icons of the page's site are saved under. */
    public static String fileName(String url) {
        return lookup(url);
    }

    /** The largest icon already saved for the page's site, or null. */
    public static String saveCachedIcon(Context context, String url) {
        String key = lookup(url);
        File[] files = new File(context.getFilesDir(), "favicons").listFiles();
        if (key == null || files == null) {
            return null;
        }
        String prefix = key.replaceAll("[^a-z0-9.-]", "_") + "-";
        File best = null;
        int bestSize = 0;
        for (File file : files) {
            String name = file.getName();
            if (name.startsWith(prefix) && name.endsWith(".png")) {
                int size = quality(file.getAbsolutePath());
                if (best == null || size > bestSize) {
                    best = file;
                    bestSize = size;
                }
            }
        }
        return best != null ? best.getAbsolutePath() : null;
    }

    /** Fetches and saves the page's icon, blocking the calling (IO) thread; its path, or null. */
    public static String downloadIcon(String url, Context context) {
        try {
            return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                    (scope, continuation) -> FetchFaviconKt.fetchFavicon(url, context, continuation));
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        }
    }
}
