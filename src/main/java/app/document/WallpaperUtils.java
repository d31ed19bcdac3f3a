/*
 * Static helpers that theme toolbars, windows, dialogs, edit fields and overflow menus from
 * WallpaperPrefs.isDarkTheme, which for a custom wallpaper relies on isWallpaperDark here. That
 * check decodes a downsampled copy of the wallpaper, averages its luminance, and caches the
 * verdict under cacheLock, keyed by the file's modification time. Window changes go through a
 * ThemeUpdater that holds the activity weakly and is also kept in activeThemeUpdater. Unrelated
 * helpers sit alongside: text decoding with charset fallbacks, MIME guessing by extension, local
 * IPv4 selection and HTTP Range header parsing.
 */
package app.document;

import app.callbacks.EventDispatchLambda;
import app.legal.DialogActionListener;
import app.tasks.DispatchTask;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;

import com.google.android.material.appbar.MaterialToolbar;

import java.io.File;
import java.lang.ref.WeakReference;
import java.net.NetworkInterface;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;


import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.fragment.app.FragmentActivity;
import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.ranges.RangesKt;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import androidx.appcompat.widget.ListPopupWindow;

public abstract class WallpaperUtils {
    /**
     * Guards every read and write of brightnessCache in isWallpaperDark.
     */
    public static final Object cacheLock = new Object();
    public static kotlin.Pair wallpaperCache;
    /**
     * Pair of (wallpaper lastModified, dark flag); a hit needs the file's current timestamp to
     * equal the stored one.
     */
    public static kotlin.Pair brightnessCache;
    public static kotlin.Pair pendingCache;

    /**
     * The pending file takes precedence over the committed one; null is returned when neither
     * exists.
     */
    public static File getCustomWallpaperFile(Context context) {
        if (getPendingWallpaperFile(context).exists()) {
            return getPendingWallpaperFile(context);
        }
        File customWallFile = new File(context.getFilesDir(), "wall_custom.jpg");
        return customWallFile.exists() ? customWallFile : null;
    }

    /**
     * Holds the updater most recently built by applyWindowTheme; volatile so other threads see the
     * newest one.
     */
    public static volatile ThemeUpdater activeThemeUpdater;

    public static void applyToolbarTheme(FragmentActivity activity, MaterialToolbar toolbar, View rootView, kotlin.jvm.functions.Function1 onMenuClickListener) {
        Context context = toolbar.getContext();
        a3.g_2.b(context);
        // The dark flag is read once here so every colour below agrees even if the preferences
        // change mid-call.
        boolean isDark = WallpaperPrefs.isDarkTheme(context);

        // Each pair picks the first resource in dark mode and the second otherwise; the search
        // colour pair matches the navigation bar pair in applySystemBars.
        int colorToolbarBg = isDark ? 2131034917 : 2131034146;
        int colorToolbarText = isDark ? 2131034909 : 2131034911;
        int colorToolbarSubtitle = isDark ? 2131034910 : 2131034912;
        int colorSearchBg = isDark ? 2131034916 : 2131034148;

        int bgColor = ContextCompat.getColor(context, colorToolbarBg);
        int textColor = ContextCompat.getColor(context, colorToolbarText);
        int subtextColor = ContextCompat.getColor(context, colorToolbarSubtitle);
        int bottomBarColor = ContextCompat.getColor(context, colorSearchBg);

        toolbar.setBackgroundColor(bgColor);
        toolbar.setTitleTextColor(textColor);
        toolbar.setSubtitleTextColor(subtextColor);

        Drawable navigationIcon = toolbar.getNavigationIcon();
        if (navigationIcon != null) {
            // mutate() gives this icon its own drawable state, so the tint does not spread to
            // other users of the same resource.
            Drawable mutable = navigationIcon.mutate();
            if (mutable != null) {
                mutable.setTint(textColor);
            }
        }

        Drawable overflowIcon = toolbar.getOverflowIcon();
        if (overflowIcon != null) {
            Drawable mutable = overflowIcon.mutate();
            if (mutable != null) {
                mutable.setTint(textColor);
            }
        }

        // Menu items without an icon are skipped; the menu is re-read on each pass.
        for (int i = 0; i < toolbar.getMenu().size(); i++) {
            Drawable drawable = toolbar.getMenu().getItem(i).getIcon();
            if (drawable != null) {
                Drawable mutable = drawable.mutate();
                if (mutable != null) {
                    mutable.setTint(textColor);
                }
            }
        }

        rootView.setBackgroundColor(bottomBarColor);

        // In dark mode the status bar reuses the toolbar background resource; in light mode a
        // separate resource is used.
        applyWindowTheme(activity, isDark, ContextCompat.getColor(context, isDark ? 2131034917 : 2131034149));
        // The callback runs last, after every colour is applied, and receives the dark flag.
        onMenuClickListener.invoke(isDark);
    }

    /**
     * Applies the bars at once, then posts a DispatchTask carrying the same updater to the decor
     * view, so it runs later on the UI thread; the activity is held only weakly through the
     * updater.
     */
    public static void applyWindowTheme(FragmentActivity activity, boolean dark, int statusBarColor) {
        ThemeUpdater themeUpdater = new ThemeUpdater(activity, dark, statusBarColor);
        // Published before applying, so readers of activeThemeUpdater see this request even while
        // it is still in progress.
        activeThemeUpdater = themeUpdater;
        applySystemBars(themeUpdater);
        activity.getWindow().getDecorView().post(new DispatchTask(18, themeUpdater));
    }

    public static String decodeText(byte[] bytes) {
        // UTF-8 byte order mark
        if (bytes.length >= 3 && bytes[0] == (byte) 0xEF && bytes[1] == (byte) 0xBB && bytes[2] == (byte) 0xBF) {
            // The three mark bytes are skipped by offset; an input of exactly the mark yields an
            // empty string.
            return new String(bytes, 3, bytes.length - 3, Charsets.UTF_8);
        }

        return decodeWithFallback(bytes);
    }

    private static String decodeWithFallback(byte[] bytes) {
        try {
            // REPORT makes invalid UTF-8 throw instead of being replaced, which is what routes
            // such input to the GB18030 attempt; pure ASCII always passes here.
            java.nio.charset.CharsetDecoder decoder = Charsets.UTF_8.newDecoder()
                    .onMalformedInput(java.nio.charset.CodingErrorAction.REPORT)
                    .onUnmappableCharacter(java.nio.charset.CodingErrorAction.REPORT);
            java.nio.CharBuffer cb = decoder.decode(java.nio.ByteBuffer.wrap(bytes));
            return cb.toString();
        } catch (java.nio.charset.CharacterCodingException e) {
            return tryGb18030Decode(bytes);
        }
    }

    /**
     * new String(bytes, Charset) replaces undecodable bytes, so this step cannot reject the input.
     * It only fails if the GB18030 charset is unavailable. In that case Charsets.ISO_8859_1 is used.
     */
    private static String tryGb18030Decode(byte[] bytes) {
        Object result;
        try {
            result = new String(bytes, Charset.forName("GB18030"));
        } catch (Throwable e) {
            // Any throwable, including an unsupported-charset error, is wrapped in a failure value
            // instead of rethrown.
            result = ResultKt.createFailure(e);
        }
        if (N2.f_2.a(result) != null) {
            // ISO-8859-1 maps every byte to one char, so this last step cannot fail on any input.
            return new String(bytes, Charsets.ISO_8859_1);
        }
        return (String) result;
    }

    public static final MaterialAlertDialogBuilder createAlertDialogBuilder(Context context) {
        a3.g_2.e("<this>", context);
        // The dialog theme is chosen on every call, so a builder made after a theme change picks
        // up the new choice.
        int theme = WallpaperPrefs.isDarkTheme(context) ? 2131886827 : 2131886826;
        return new MaterialAlertDialogBuilder(context, theme);
    }

    public static int getAccentColor(Context context) {
        boolean isDark = WallpaperPrefs.isDarkTheme(context);
        // Uses the same colour pair as the toolbar title text in applyToolbarTheme.
        return ContextCompat.getColor(context, isDark ? 2131034909 : 2131034911);
    }

    public static String guessMimeType(String str) {
        // Matching ignores case through Locale.ROOT lowercasing, so "JPG" text becomes "jpg" and
        // gives image/jpeg; null input and unknown extensions give application/octet-stream.
        return switch (str != null ? i3.i.C0(str, '.', "").toLowerCase(Locale.ROOT) : "") {
            case "jpg", "jpeg" -> "image/jpeg";
            case "png" -> "image/png";
            case "gif" -> "image/gif";
            case "bmp" -> "image/bmp";
            case "webp" -> "image/webp";
            case "svg" -> "image/svg+xml";
            case "mkv" -> "video/x-matroska";
            case "webm" -> "video/webm";
            case "mp4", "m4v" -> "video/mp4";
            case "mov" -> "video/quicktime";
            case "ts" -> "video/mp2t";
            case "mp3" -> "audio/mpeg";
            case "m4a" -> "audio/mp4";
            case "aac" -> "audio/aac";
            case "wav" -> "audio/wav";
            case "ogg", "oga" -> "audio/ogg";
            case "flac" -> "audio/flac";
            case "pdf" -> "application/pdf";
            // Common plain text formats, JSON, XML and CSV among them, are all reported as
            // text/plain.
            case "txt", "log", "md", "json", "xml", "csv" -> "text/plain";
            default -> "application/octet-stream";
        };
    }

    public static boolean isWallpaperDark(Context context) {
        a3.g_2.e("context", context);
        File file = getCustomWallpaperFile(context);
        // Without a custom file nothing is dark, and nothing is cached.
        if (file == null) return false;

        long lastModified = file.lastModified();

        synchronized (cacheLock) {
            // The lock is released during decoding, so two threads may both compute; each stores
            // the same verdict for the same timestamp.
            if (brightnessCache != null && ((Number) brightnessCache.getFirst()).longValue() == lastModified) {
                return (Boolean) brightnessCache.getSecond();
            }
        }

        // Decodes a copy sampled toward 48 px, so the pixel loop stays small whatever the source
        // size.
        Bitmap bitmap = calculateBitmap(context, 48);

        // A file that cannot be decoded keeps this maximum and so counts as light.
        double averageLuminance = 255.0;
        if (bitmap != null) {
            // Width times height is an int product, converted to double only afterwards.
            double pixelCount = bitmap.getWidth() * bitmap.getHeight();
            double luminanceSum = 0.0;
            for (int y = 0; y < bitmap.getHeight(); y++) {
                for (int x = 0; x < bitmap.getWidth(); x++) {
                    int pixel = bitmap.getPixel(x, y);
                    // Relative luminance of the pixel
                    luminanceSum += ((pixel >> 8) & 255) * 0.7152d + ((pixel >> 16) & 255) * 0.2126d + (pixel & 255) * 0.0722d;
                }
            }
            // The bitmap never leaves this method, so its pixel memory is released here at once.
            bitmap.recycle();
            averageLuminance = pixelCount != 0.0 ? luminanceSum / pixelCount : 255.0d;
        }

        // A uniform grey of 128 averages 128 and counts as dark; white averages 255 and counts as
        // light.
        boolean dark = averageLuminance < 150.0d;

        synchronized (cacheLock) {
            // The key is the timestamp read before decoding, so a file replaced during the decode
            // gets a new timestamp and is recomputed on the next call.
            brightnessCache = new kotlin.Pair(lastModified, dark);
        }

        return dark;
    }

    /**
     * Two passes: the first reads only the bounds, the second decodes with a sample size chosen
     * from them. Null comes back when there is no file, the bounds are unreadable, or the final
     * decode fails.
     */
    public static Bitmap calculateBitmap(Context context, int targetSize) {
        File file = getCustomWallpaperFile(context);
        if (file == null) return null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        int outWidth = options.outWidth;
        if (outWidth <= 0) return null;
        options.inSampleSize = calculateSampleSize(outWidth, options.outHeight, targetSize);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }

    /**
     * Returns the largest power of two for which the longest side, halved that many times, stays
     * at least the target. For 4000x3000 and 48: 2000, 1000, 500, 250, 125 and 62 pass, giving 64,
     * and 31 stops the loop; sides of 95 px or less give 1.
     */
    public static int calculateSampleSize(int width, int height, int target) {
        int sample = 1;
        int maxBound = Math.max(width, height);
        while ((maxBound /= 2) >= target) {
            sample *= 2;
        }
        return sample;
    }

    /**
     * Picks a non-loopback IPv4 address on an interface that is up, skipping 169.254.x.x
     * link-local addresses. Lower priority wins. Returns null when nothing matches. The system property
     * tordarix.lan.address, when set, is returned instead (runs and tests point it at 127.0.0.1).
     */
    public static String getLocalIpv4Address() {
        String configured = System.getProperty("tordarix.lan.address");
        // The property is checked before any interface is enumerated.
        if (configured != null) return configured;
        try {
            List<kotlin.Pair> candidates = new ArrayList<>();
            java.util.Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            if (interfaces == null) return null;
            while (interfaces.hasMoreElements()) {
                NetworkInterface networkInterface = interfaces.nextElement();
                // Interfaces that are down, or loopback, are skipped together with all their
                // addresses.
                if (!networkInterface.isUp() || networkInterface.isLoopback()) continue;
                String name = networkInterface.getName();
                String lowerCase = name != null ? name.toLowerCase(Locale.ROOT) : null;
                if (lowerCase == null) lowerCase = "";
                // Lower value is preferred: Wi-Fi first, then hotspot/ethernet/USB tethering
                int priority = StringsKt.startsWith(lowerCase, "wlan", false) ? 0
                        : (StringsKt.startsWith(lowerCase, "ap", false) || StringsKt.startsWith(lowerCase, "eth", false) || StringsKt.startsWith(lowerCase, "rndis", false)) ? 1 : 2;
                java.util.Enumeration<java.net.InetAddress> inetAddresses = networkInterface.getInetAddresses();
                a3.g_2.d("getInetAddresses(...)", inetAddresses);
                while (inetAddresses.hasMoreElements()) {
                    java.net.InetAddress inetAddress = inetAddresses.nextElement();
                    // Per-address filtering: loopback addresses are dropped and anything not IPv4
                    // is ignored.
                    if (inetAddress.isLoopbackAddress()) continue;
                    if (inetAddress instanceof java.net.Inet4Address) {
                        java.net.Inet4Address inet4Address = (java.net.Inet4Address) inetAddress;
                        String hostAddress = inet4Address.getHostAddress();
                        if (hostAddress != null && !StringsKt.startsWith(hostAddress, "169.254.", false)) {
                            candidates.add(new kotlin.Pair(priority, hostAddress));
                        }
                    }
                }
            }
            // The lowest priority wins; on a sequential stream the first candidate collected wins
            // a tie.
            kotlin.Pair bestCandidate = candidates.stream().min(Comparator.comparingInt(candidate -> ((Number) candidate.getFirst()).intValue())).orElse(null);
            return bestCandidate != null ? (String) bestCandidate.getSecond() : null;
        } catch (Throwable e) {
            Log.w("Net", "localIpv4 failed", e);
            return null;
        }
    }

    public static ByteRange parseByteRange(String header, long length) {
        String trimmed = header != null ? i3.i.H0(header).toString() : null;
        if (trimmed == null) {
            trimmed = "";
        }
        // Only the first range of a "bytes=" header is used
        if (StringsKt.startsWith(trimmed, "bytes=", true) && length > 0) {
            String firstRange = i3.i.D0(i3.i.A0(trimmed, '=', trimmed), ',');
            int dashIndex = i3.i.g0(firstRange, '-', 0, false, 6);
            // A range without a dash is rejected.
            if (dashIndex < 0) return null;
            String startPart = firstRange.substring(0, dashIndex);
            a3.g_2.d("substring(...)", startPart);
            String startText = i3.i.H0(startPart).toString();
            String endPart = firstRange.substring(dashIndex + 1);
            a3.g_2.d("substring(...)", endPart);
            String endText = i3.i.H0(endPart).toString();
            try {
                // With length 1000, endText "500" gives (500, 999) and "5000" is clamped to (0,
                // 999); a suffix of zero gives null.
                if (startText.length() == 0) {
                    // Suffix range: the last N bytes
                    long suffixLength = Long.parseLong(endText);
                    if (suffixLength > 0) {
                        return new ByteRange(Math.max(0L, length - suffixLength), Long.valueOf(length - 1));
                    }
                    return null;
                }
                long start = Long.parseLong(startText);
                // A start at or past the end cannot be served, so it yields null; with length 1000
                // a start of 1000 is rejected.
                if (start >= length) return null;
                Long end = StringsKt.toLongOrNull(endText);
                // An empty or non-numeric end becomes null, an open range; a numeric end is
                // clamped, so "200" to "5000" with length 1000 gives (200, 999).
                return new ByteRange(start, end != null ? Long.valueOf(Math.min(end.longValue(), length - 1)) : null);
            } catch (Throwable ignored) {
                // Non-numeric start or suffix text lands here and yields null.
                return null;
            }
        }
        return null;
    }

    public static File getPendingWallpaperFile(Context context) {
        a3.g_2.e("context", context);
        // Only builds the path; whether the file exists is checked by callers such as
        // getCustomWallpaperFile.
        return new File(context.getFilesDir(), "wall_custom_pending.jpg");
    }

    public static void showOverflowMenu(Context context, View anchorView, List<ActionItem> actionItems) {
        // An empty list shows nothing at all.
        if (actionItems.isEmpty()) return;
        actionItems.size();

        // One callback is built here and handed to whichever of the popup or the dialog ends up
        // shown.
        EventDispatchLambda onDismiss = new EventDispatchLambda(5, context);

        // A popup needs an anchor attached to a window; without one the dialog is shown directly.
        if (anchorView != null && anchorView.isAttachedToWindow()) {
            Object result;
            try {
                showPopupMenu(context, anchorView, actionItems, onDismiss);
                result = Unit.INSTANCE;
            } catch (Throwable e) {
                result = ResultKt.createFailure(e);
            }
            // A popup that throws while being set up is logged and replaced by the dialog, with
            // the same items and callback.
            if (result instanceof kotlin.Result.Failure) {
                Log.e("CastUI", "OverflowMenu popup failed, fallback to dialog", N2.f_2.a(result));
                showFallbackDialog(context, actionItems, onDismiss);
            }
        } else {
            showFallbackDialog(context, actionItems, onDismiss);
        }
    }

    public static void showFallbackDialog(Context context, List<ActionItem> actionItems, EventDispatchLambda onDismiss) {
        List<String> list = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(actionItems, 10));
        Iterator<ActionItem> iterator = actionItems.iterator();
        while (iterator.hasNext()) {
            // Titles are collected in list order, so the index the dialog reports matches the
            // index in actionItems given to DialogActionListener.
            list.add(iterator.next().title);
        }

        String[] array = list.toArray(new String[0]);
        MaterialAlertDialogBuilder builder = createAlertDialogBuilder(context);
        builder.setItems((CharSequence[]) array, new DialogActionListener(onDismiss, 5, actionItems));
        // A null listener still dismisses the dialog when the button is tapped.
        builder.setNegativeButton(2131820589, null);
        builder.show();
    }

    public static void showPopupMenu(Context context, View anchorView, List<ActionItem> actionItems, EventDispatchLambda onDismiss) {
        float density = context.getResources().getDisplayMetrics().density;
        boolean isDark = WallpaperPrefs.isDarkTheme(context);
        int bg = ContextCompat.getColor(context, isDark ? 2131034909 : 2131034882);
        int text = ContextCompat.getColor(context, isDark ? 2131034909 : 2131034911);
        ActionItemAdapter adapter = new ActionItemAdapter(context, actionItems, bg, text);
        ListPopupWindow popupMenu = new ListPopupWindow(context, null, 2130903763, 0);
        popupMenu.setAdapter(adapter);
        popupMenu.setAnchorView(anchorView);
        popupMenu.setBackgroundDrawable(ContextCompat.getDrawable(context, isDark ? 2131165320 : 2131165319));
        // Measure every row to size the popup to its widest item
        LayoutInflater inflater = LayoutInflater.from(context);
        int maxWidth = 0;
        for (int position = 0; position < adapter.items.size(); position++) {
            View view = inflater.inflate(2131427400, null);
            a3.g_2.b(view);
            adapter.bindView(view, position);
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            maxWidth = Math.max(maxWidth, view.getMeasuredWidth());
        }

        // The width is clamped to 200–288 dp; at density 2 that is 400–576 px, so a widest row of
        // 350 px gives 400.
        popupMenu.setWidth(RangesKt.coerceIn(maxWidth, (int) (200 * density), (int) (288 * density)));
        // Shifts the popup so its right edge lines up with the anchor's right edge; an anchor 100
        // px wide with a 400 px popup gives -300.
        popupMenu.setHorizontalOffset(anchorView.getWidth() - popupMenu.getWidth());
        popupMenu.setVerticalOffset(0);
        // Modal makes the popup take input focus while it is open.
        popupMenu.setModal(true);
        popupMenu.setOnItemClickListener(new DialogItemClickListener(popupMenu, onDismiss, actionItems));
        popupMenu.show();
        // The list view exists only after show(), so divider and scrollbar changes must come after
        // it; null checks cover a popup that did not open.
        ListView listView = popupMenu.getListView();
        if (listView != null) listView.setDivider(null);
        ListView listView2 = popupMenu.getListView();
        if (listView2 != null) listView2.setVerticalScrollBarEnabled(false);
    }

    /**
     * A dialog that is null or lacks the view leaves the ancestors untouched. The root background
     * and the theme colours are still applied.
     */
    public static final void applyDialogTheme(R1.l_2 fragment, View view) {
        a3.g_2.e("<this>", fragment);
        a3.g_2.e("root", view);
        Dialog dialog = fragment.getDialog();
        Context context = view.getContext();
        a3.g_2.d("getContext(...)", context);
        boolean isDark = WallpaperPrefs.isDarkTheme(context);
        // The root background is set even when the dialog or its view is missing.
        view.setBackgroundResource(isDark ? 2131165328 : 2131165327);

        View decor = dialog != null ? dialog.findViewById(2131230936) : null;
        if (decor != null) {
            // Clear backgrounds up the hierarchy so the root's background shows through
            decor.setBackgroundColor(0);
            android.view.ViewParent parent = decor.getParent();
            // Walks up until the parent is no longer a View, clearing each background so that only
            // the root's background shows.
            while (parent instanceof View) {
                ((View) parent).setBackgroundColor(0);
                parent = parent.getParent();
            }
        }

        // Theme colours are applied last, after all backgrounds are settled.
        ThemeColorizer.applyCurrentTheme(view);
    }

    public static void updateEditTextIcons(EditText editText) {
        a3.g_2.e("et", editText);
        Context context = editText.getContext();
        CharSequence text = editText.getText();
        // A null or empty text chooses the first right-hand icon; any text chooses the other.
        boolean empty = text == null || text.length() == 0;

        a3.g_2.b(context);
        boolean isDark = WallpaperPrefs.isDarkTheme(context);

        int leftTint = ContextCompat.getColor(context, isDark ? 2131034909 : 2131034912);
        Drawable leftDrawable = AppCompatResources.getDrawable(context, 2131165413);
        if (leftDrawable != null) {
            DrawableCompat.setTint(leftDrawable, leftTint);
        }

        int rightID = empty ? 2131165412 : 2131165373;
        int rightTint = ContextCompat.getColor(context, WallpaperPrefs.isDarkTheme(context) ? 2131034909 : 2131034912);
        Drawable rightDrawable = AppCompatResources.getDrawable(context, rightID);
        if (rightDrawable != null) {
            DrawableCompat.setTint(rightDrawable, rightTint);
        }

        editText.setCompoundDrawablesRelativeWithIntrinsicBounds(leftDrawable, null, rightDrawable, null);
        // Padding is 8 dp truncated to whole pixels; at density 2.5 that is 20 px.
        editText.setCompoundDrawablePadding((int) (8 * context.getResources().getDisplayMetrics().density));
    }

    public static void applySystemBars(ThemeUpdater themeUpdater) {
        // The activity is held only weakly; once it is collected, finishing or destroyed, nothing
        // is changed.
        Activity activity = (Activity) ((WeakReference) themeUpdater.target).get();
        if (activity == null) {
            return;
        }
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            boolean dark = themeUpdater.paused;
            Window window = activity.getWindow();
            // The window background uses the same drawables getBackgroundResId returns for "dusk"
            // and for its default.
            window.setBackgroundDrawableResource(dark ? 2131165340 : 2131165344);
            window.setNavigationBarColor(ContextCompat.getColor(activity, dark ? 2131034916 : 2131034148));
            View decorView = window.getDecorView();
            WindowInsetsControllerCompat insetsController = new WindowInsetsControllerCompat(window, decorView);
            // Light bar appearance, meaning dark icons, is requested only when the theme is not
            // dark.
            insetsController.setAppearanceLightNavigationBars(!dark);
            int statusBarColor = themeUpdater.statusBarColor;
            // Integer.MIN_VALUE means the status bar color is left unchanged
            if (statusBarColor == Integer.MIN_VALUE) {
                return;
            }
            // The status bar colour and icon appearance change only after the sentinel check, so a
            // sentinel updater changes the window background and navigation bar alone.
            activity.getWindow().setStatusBarColor(statusBarColor);
            Window statusWindow = activity.getWindow();
            View statusDecorView = activity.getWindow().getDecorView();
            WindowInsetsControllerCompat statusInsetsController = new WindowInsetsControllerCompat(statusWindow, statusDecorView);
            statusInsetsController.setAppearanceLightStatusBars(!dark);
        }
    }

}
