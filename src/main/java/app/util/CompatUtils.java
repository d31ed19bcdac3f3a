/*
 * Collects unrelated static helpers and one abstract base for view-drag callbacks. The helpers
 * cover SVG parsing and rendering into a Bitmap, colour parsing, quoted-printable decoding,
 * temp-file and stream copying, memory-mapping a content Uri, TextView padding and line metrics,
 * coroutine start-up, OkHttp Handshake construction and bitmap size measurement. renderSvgToBitmap
 * drives most of the SVG code: getSvgAttribute and parseAttributes read tag attributes, parseColor
 * turns fill values into ints, and resolveClipPath looks up clip paths gathered before drawing.
 * The only shared mutable state is three static fields. They cache whether the transition-alpha
 * API exists and the reflected View flags field, so the first call on any instance decides the
 * path every later call takes.
 */
package app.util;

import app.tasks.CloseUtil;
import androidx.appcompat.widget.TintTypedArray;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function2;
import kotlin.collections.ArrayDeque;


import app.favicon.CandidateSelector;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.hardware.camera2.CameraCharacteristics;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.StrictMode;
import android.text.TextDirectionHeuristic;
import android.text.TextDirectionHeuristics;
import android.text.TextPaint;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.ActionMode;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.lifecycle.Lifecycle;

import kotlin.text.Charsets;
import kotlin.text.MatchResult;
import kotlin.text.StringsKt;
import kotlin.text.Regex;
import kotlin.text.RegexOption;
import app.text.StringUtils;

import kotlinx.coroutines.CoroutineDispatcher;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;

import app.cast.ActiveState;
import app.cast.ConnectingState;
import app.cast.DeviceState;
import app.cast.DlnaDevice;

import kotlin.Result.Failure;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.ContinuationInterceptor;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.BaseContinuationImpl;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.internal.DispatchedContinuationKt;
import kotlinx.coroutines.internal.DispatchedContinuation;
import kotlin.sequences.Sequence;
import kotlin.jvm.internal.Intrinsics;
import okhttp3.CipherSuite;
import okhttp3.Handshake;
import okhttp3.TlsVersion;
import okhttp3.internal.Util;
import kotlin.collections.CollectionsKt;
import kotlin.sequences.SequencesKt;
import androidx.core.text.PrecomputedTextCompat;
import app.view.ViewFinder;
import androidx.core.widget.TextViewCompat;
import androidx.core.content.ContextCompat;

/**
 * Subclasses supply the drag geometry and callbacks through the abstract methods. The concrete
 * methods hold the reflection and alpha fallbacks, which share the static flags across every
 * instance.
 */
public abstract class CompatUtils {
    /**
     * Starts true and is set to false on the first NoSuchMethodError from either alpha accessor.
     * From then on, getViewAlpha and setViewAlpha go straight to the plain alpha API without
     * trying again.
     */
    public static boolean alphaApiSupported = true;
    /**
     * Holds the reflected View.mViewFlags once it is found, and stays null when the lookup fails.
     * A null value makes setViewFlags do nothing.
     */
    public static Field viewFlagsField;
    /**
     * Set to true after the first lookup attempt whether it succeeded or not, so the reflective
     * getDeclaredField runs at most once per process.
     */
    public static boolean viewFlagsFieldResolved;

    public abstract int getCollapsedHeight();

    public abstract int getMaxHeight();

    public abstract int getMinHeight();

    /**
     * Reads the transition alpha when that API is available. It falls back to getAlpha and records
     * the failure in alphaApiSupported, so later calls do not hit the same error again.
     */
    public float getViewAlpha(View view) {
        if (alphaApiSupported) {
            try {
                return view.getTransitionAlpha();
            } catch (NoSuchMethodError e1) {
                alphaApiSupported = false;
            }
        }
        return view.getAlpha();
    }

    public void onViewCaptured(View capturedChild, int activePointerId) {
    }

    /**
     * The drag range starts at zero unless a subclass overrides this.
     */
    public int getDragRangeMin() {
        return 0;
    }

    public abstract void onDragStateChanged(int state);

    public abstract int getAnchorOffset(CoordinatorLayout coordinatorLayout);

    public abstract float getScrollFraction(int i);

    public abstract int getViewDragOffset(View view);

    public int getViewTop(View view) {
        return 0;
    }

    public abstract boolean isDismissing(float f, float f2);

    public abstract boolean canScrollHorizontally(View view, float f);

    public abstract boolean canScrollVertically(View view, int i);

    public abstract void setChildMarginStart(ViewGroup.MarginLayoutParams marginLayoutParams, int i);

    public abstract void setChildMargins(ViewGroup.MarginLayoutParams marginLayoutParams, int i, int i2);

    public abstract int getChildHeight(ViewGroup.MarginLayoutParams marginLayoutParams);

    public abstract int getChildWidth(ViewGroup.MarginLayoutParams marginLayoutParams);

    public abstract boolean isDragDistanceEnough(float f);

    public abstract boolean isViewDraggable(View view);

    public abstract void onViewPositionChanged(View view, int i, int i2);

    public abstract void onViewReleased(View view, float f, float f2);

    public abstract int getMaxDragRange();

    public abstract int getTargetOffset();

    public abstract int resolveHorizontalPosition(View view, int i);

    public abstract int resolveVerticalPosition(View view, int i);

    /**
     * Mirrors getViewAlpha. The first NoSuchMethodError from setTransitionAlpha turns the static
     * flag off, and that call and every later one then use setAlpha instead.
     */
    public void setViewAlpha(View view, float f) {
        if (alphaApiSupported) {
            try {
                view.setTransitionAlpha(f);
                return;
            } catch (NoSuchMethodError e1) {
                alphaApiSupported = false;
            }
        }
        view.setAlpha(f);
    }

    /**
     * Writes into the hidden View flags field by reflection. The lookup happens once per process.
     * If the field is missing or access is refused, the call silently has no effect because both
     * exceptions are swallowed.
     */
    public void setViewFlags(View view, int disallowIntercept) {
        if (!viewFlagsFieldResolved) {
            try {
                Field declaredField = View.class.getDeclaredField("mViewFlags");
                viewFlagsField = declaredField;
                declaredField.setAccessible(true);
            } catch (NoSuchFieldException e1) {
            }
            viewFlagsFieldResolved = true;
        }
        if (viewFlagsField != null) {
            try {
                // Replace the two visibility bits (mask 0xc) of the hidden flags field
                viewFlagsField.setInt(view, (viewFlagsField.getInt(view) & (-13)) | disallowIntercept);
            } catch (IllegalAccessException e2) {
            }
        }
    }

    /**
     * Finds a header in a CRLF-separated block by comparing each line's trimmed name, before the
     * colon, lowercased with Locale.US. The caller must therefore pass the name in lowercase. The
     * first matching line wins, and its trimmed value after the colon is returned. When no line
     * matches, the result is "" rather than null.
     */
    public static String getHeaderValue(String str, String str2) {
        Iterator it = ((List) StringUtils.split(str, new String[]{"\r\n"})).iterator();
        while (it.hasNext()) {
            String line = (String) it.next();
            if (StringUtils.trim(StringUtils.substringBefore(line, ':')).toString().toLowerCase(Locale.US).equals(str2)) {
                return StringUtils.trim(StringUtils.substringAfter(line, ':', line)).toString();
            }
        }
        return "";
    }

    public static String getSvgAttribute(String str, String str2) {
        // The tag pattern lets quoted attribute values contain '>' without ending the match, so
        // only the first <svg ...> tag's attribute text ends up in group 1. It matches without
        // regard to case.
        Pattern compile = Pattern.compile("<svg\\b((?:\"[^\"]*\"|'[^']*'|[^>\"'])*)>", Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
        Matcher matcher = compile.matcher(str);
        // Wrapping the compiled Pattern keeps its case-insensitive flags. find returns null when
        // there is no svg tag, and the method then returns null.
        MatchResult matchResult = new Regex(matcher.pattern()).find(str, 0);
        if (matchResult == null) {
            return null;
        }
        // parseAttributes lowercases the keys, so the lookup name must be lowercase; for example,
        // "viewbox" finds a viewBox attribute. A missing attribute gives null.
        return (String) parseAttributes((String) ((List) matchResult.getGroupValues()).get(1)).get(str2);
    }

    /**
     * Scans attribute text for name="value" or name='value' pairs and lowercases each name. A
     * later duplicate name overwrites the earlier entry. Attributes written without quotes are not
     * matched and so are absent from the map.
     */
    public static HashMap parseAttributes(String str) {
        HashMap map = new HashMap<>();
        Sequence matches = new Regex("([\\w:-]+)\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)')").findAll(str, 0);
        Iterator iterator = matches.iterator();
        while (iterator.hasNext()) {
            MatchResult matchResult = (MatchResult) iterator.next();
            String name = ((String) ((List) matchResult.getGroupValues()).get(1)).toLowerCase(Locale.ROOT);
            CharSequence value = (CharSequence) ((List) matchResult.getGroupValues()).get(2);
            // Double-quoted value is empty, fall back to the single-quoted group
            if (value.length() == 0) {
                value = (String) ((List) matchResult.getGroupValues()).get(3);
            }
            map.put(name, value);
        }
        return map;
    }

    /**
     * Copies the reader in chunks of 8192 characters until read returns -1. The reader is left
     * open for the caller.
     */
    public static final String readText(Reader reader) throws IOException {
        StringWriter writer = new StringWriter();
        char[] buffer = new char[8192];
        for (int read = reader.read(buffer); read >= 0; read = reader.read(buffer)) {
            writer.write(buffer, 0, read);
        }
        return writer.toString();
    }

    /**
     * From API 28 the platform factory creates a Handler whose messages are asynchronous. Below
     * that, the three-argument constructor is called reflectively with async set to true.
     */
    public static Handler createAsyncHandler(Looper looper) {
        if (Build.VERSION.SDK_INT >= 28) {
            return Handler.createAsync(looper);
        }
        try {
            return (Handler) Handler.class.getDeclaredConstructor(Looper.class, Handler.Callback.class, Boolean.TYPE).newInstance(looper, null, true);
        } catch (IllegalAccessException | InstantiationException | NoSuchMethodException e1) {
            Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e1);
            return new Handler(looper);
        } catch (InvocationTargetException e1) {
            Throwable th = e1.getCause();
            if (th instanceof RuntimeException) {
                throw (RuntimeException) th;
            }
            if (th instanceof Error) {
                throw (Error) th;
            }
            throw new RuntimeException(th);
        }
    }

    /**
     * Checks that the i2 elements of objArr starting at index i equal the list element for
     * element, using null-safe equality. A list whose size differs from i2 gives false at once.
     * The caller must keep i + i2 within the array bounds.
     */
    public static final boolean regionMatches(Object[] objArr, int i, int i2, List list) {
        if (i2 == list.size()) {
            for (int i3 = 0; i3 < i2; i3++) {
                if (!Intrinsics.areEqual(objArr[i + i3], list.get(i3))) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Creates an empty file in the cache directory named ".font" followed by the process id, the
     * thread id and a counter. createNewFile succeeds only when the name is free, so up to 100
     * names (counter 0 to 99) are tried and the first one created is returned. It returns null
     * when there is no cache directory or all 100 attempts fail. Nothing here deletes the file.
     */
    public static File createTempFontFile(Context context) {
        File cacheDir = context.getCacheDir();
        if (cacheDir == null) {
            return null;
        }
        String str = ".font" + android.os.Process.myPid() + "-" + android.os.Process.myTid() + "-";
        for (int i1 = 0; i1 < 100; i1++) {
            File file = new File(cacheDir, str + i1);
            try {
                if (file.createNewFile()) {
                    return file;
                }
            } catch (IOException unused) {
            }
        }
        return null;
    }

    /**
     * Accepts "#rgb", "#rrggbb", "black", "white" and "rgb(r, g, b)", after trimming and
     * lowercasing. Any other form, including hex strings with 4 or 8 digits, returns null.
     */
    public static Integer parseColor(String str) {
        String lowerCase = StringUtils.trim(str).toString().toLowerCase(Locale.ROOT);
        boolean hasHash = StringsKt.startsWith(lowerCase, "#", false);
        Integer color = null;
        if (hasHash) {
            String hex = StringUtils.removePrefix(lowerCase, "#");
            int length = hex.length();
            if (length != 3) {
                if (length == 6) {
                    color = Color.parseColor(lowerCase);
                }
            } else {
                // Short form: every digit is doubled
                char[] digits = hex.toCharArray();
                char red = digits[0];
                // For example, "#abc" becomes "aa", "bb" and "cc", which gives Color.rgb(170, 187,
                // 204).
                int redValue = Integer.parseInt("" + red + red, 16);
                char green = digits[1];
                int greenValue = Integer.parseInt("" + green + green, 16);
                char blue = digits[2];
                color = Color.rgb(redValue, greenValue, Integer.parseInt("" + blue + blue, 16));
            }
            return color;
        }
        // These two constants are the opaque black and white colour ints.
        if (lowerCase.equals("black")) {
            return -16777216;
        }
        if (lowerCase.equals("white")) {
            return -1;
        }
        if (StringsKt.startsWith(lowerCase, "rgb(", false)) {
            // The text between "rgb(" and the last ')' is split on commas, and only the parts that
            // parse as floats are kept. Any part that fails to parse, such as "50%", leaves fewer
            // than three values and the result is null. For "rgb(255, 0, 0)" the three floats are
            // truncated to ints to give opaque red.
            Iterable parts = StringUtils.split(StringUtils.substringBeforeLast(StringUtils.removePrefix(lowerCase, "rgb("), ')'), new String[]{","});
            ArrayList values = new ArrayList<>();
            for (String part : (Iterable<String>) parts) {
                Float value = StringsKt.toFloatOrNull(StringUtils.trim(part).toString());
                if (value != null) {
                    values.add(value);
                }
            }
            if (values.size() == 3) {
                return Color.rgb((int) ((Number) values.get(0)).floatValue(), (int) ((Number) values.get(1)).floatValue(),
                        (int) ((Number) values.get(2)).floatValue());
            }
        }
        return null;
    }

    /**
     * The resource stream is assigned to inputStream in the inner finally. The outer finally can
     * therefore close it whether copyStreamToFile returns or throws, and when openRawResource
     * itself throws, closeQuietly just receives null.
     */
    public static boolean copyResourceToFile(File file, Resources resources, int id) {
        InputStream inputStream = null;
        try {
            InputStream openRawResource = resources.openRawResource(id);
            try {
                return copyStreamToFile(file, openRawResource);
            } finally {
                inputStream = openRawResource;
            }
        } finally {
            closeQuietly(inputStream);
        }
    }

    /**
     * Temporarily allows disk writes under StrictMode and restores the previous policy in finally,
     * even on failure. It truncates the target and copies in chunks of 1024 bytes. It returns true
     * at end of stream and false after logging an IOException, in which case a partly written file
     * may remain. The input stream is not closed here.
     */
    public static boolean copyStreamToFile(File file, InputStream inputStream) {
        StrictMode.ThreadPolicy threadPolicy = StrictMode.allowThreadDiskWrites();
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file, false);
            byte[] bArr = new byte[1024];
            while (true) {
                int read = inputStream.read(bArr);
                if (read == -1) {
                    return true;
                }
                fileOutputStream.write(bArr, 0, read);
            }
        } catch (IOException e) {
            Log.e("TypefaceCompatUtil", "Error copying resource contents to temp file: " + e.getMessage());
            return false;
        } finally {
            closeQuietly(fileOutputStream);
            StrictMode.setThreadPolicy(threadPolicy);
        }
    }

    /**
     * Compares thread identities, so the result is only true on the thread that owns the main
     * looper.
     */
    public static boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    public static void checkMainThread() {
        // Passes the main-thread test and its message to CloseUtil.checkState.
        CloseUtil.checkState("Not in application's main thread", isMainThread());
    }

    /**
     * Opens the Uri read-only and memory-maps its whole length. The stream and descriptor are
     * closed before returning. This is possible because a mapping stays valid after its channel is
     * closed. Any IOException, including failure to open, gives null.
     */
    public static MappedByteBuffer mapFileBuffer(Context context, Uri uri) {
        ContentResolver contentResolver = context.getContentResolver();
        try {
            ParcelFileDescriptor openFileDescriptor = contentResolver.openFileDescriptor(uri, "r", null);
            if (openFileDescriptor == null) {
                if (openFileDescriptor != null) {
                    openFileDescriptor.close();
                }
                return null;
            }
            MappedByteBuffer map;
            try {
                FileInputStream fileInputStream = new FileInputStream(openFileDescriptor.getFileDescriptor());
                try {
                    FileChannel channel = fileInputStream.getChannel();
                    long size = channel.size();
                    map = channel.map(FileChannel.MapMode.READ_ONLY, 0L, size);
                } catch (Throwable th) {
                    try {
                        fileInputStream.close();
                    } catch (Throwable th2) {
                        th.addSuppressed(th2);
                    }
                    throw th;
                }
                fileInputStream.close();
            } catch (Throwable th3) {
                try {
                    openFileDescriptor.close();
                } catch (Throwable th4) {
                    th3.addSuppressed(th4);
                }
                throw th3;
            }
            openFileDescriptor.close();
            return map;
        } catch (IOException unused) {
            return null;
        }
    }

    // setFragmentResult and getStore (FragmentManager's private result maps) are out of the build: leftout/app/util/CompatUtils.java.

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException unused) {
            }
        }
    }

    /**
     * getFontMetricsInt(null) returns the font's natural line height, so the difference becomes
     * extra line spacing with a multiplier of 1. For example, a 19px natural line and a requested
     * 24 give setLineSpacing(5, 1). A value equal to the natural height leaves the spacing
     * unchanged.
     */
    public static void setLineHeight(TextView textView, int i12) {
        CloseUtil.checkNonNegative(i12);
        int fontMetricsInt = textView.getPaint().getFontMetricsInt(null);
        if (i12 != fontMetricsInt) {
            textView.setLineSpacing(i12 - fontMetricsInt, 1.0f);
        }
    }

    /**
     * Below API 28, the top padding is adjusted so the first baseline lands i pixels from the top.
     * top and ascent are negative, so with i = 20 and ascent -15 the top padding becomes 5. When i
     * is not larger than the metric's magnitude, the padding is left unchanged.
     */
    public static void setFirstBaselineToTopHeight(TextView textView, int i) {
        CloseUtil.checkNonNegative(i);
        if (Build.VERSION.SDK_INT >= 28) {
            textView.setFirstBaselineToTopHeight(i);
            return;
        }
        Paint.FontMetricsInt fontMetricsInt = textView.getPaint().getFontMetricsInt();
        // With font padding included, the taller top metric is used instead of ascent, matching
        // how the TextView measures its first line.
        int i3 = textView.getIncludeFontPadding() ? fontMetricsInt.top : fontMetricsInt.ascent;
        if (i > Math.abs(i3)) {
            textView.setPadding(textView.getPaddingLeft(), i + i3, textView.getPaddingRight(), textView.getPaddingBottom());
        }
    }

    /**
     * Sets the bottom padding to i minus the descent, or minus bottom when font padding is
     * included, so the last baseline sits i pixels above the bottom. With i = 10 and descent 4 the
     * bottom padding becomes 6. Requests not larger than the metric are ignored.
     */
    public static void setLastBaselineToBottomHeight(TextView textView, int i) {
        CloseUtil.checkNonNegative(i);
        Paint.FontMetricsInt fontMetricsInt = textView.getPaint().getFontMetricsInt();
        int i2 = textView.getIncludeFontPadding() ? fontMetricsInt.bottom : fontMetricsInt.descent;
        if (i > Math.abs(i2)) {
            textView.setPadding(textView.getPaddingLeft(), textView.getPaddingTop(), textView.getPaddingRight(), i - i2);
        }
    }

    /**
     * From API 28 the params come straight from the TextView. Below that, they are rebuilt from a
     * copy of its paint, break strategy, hyphenation frequency and a text direction heuristic
     * derived from the view's settings.
     */
    public static PrecomputedTextCompat.Params getTextParams(TextView textView) {
        TextDirectionHeuristic textDirectionHeuristic;
        PrecomputedTextCompat.Params textParams;
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= 28) {
            textParams = new PrecomputedTextCompat.Params(textView.getTextMetricsParams());
        } else {
            // The paint is copied, so later changes to the view's paint do not change the params.
            TextPaint textPaint = new TextPaint(textView.getPaint());
            TextDirectionHeuristic defaultHeuristic = TextDirectionHeuristics.FIRSTSTRONG_LTR;
            int breakStrategy = textView.getBreakStrategy();
            int hyphenationFrequency = textView.getHyphenationFrequency();
            // Password fields always use the left-to-right heuristic, whatever their text
            // direction setting.
            if (textView.getTransformationMethod() instanceof PasswordTransformationMethod) {
                textDirectionHeuristic = TextDirectionHeuristics.LTR;
            } else {
                boolean z = true;
                if (sdkInt >= 28 && (textView.getInputType() & 15) == 3) {
                    // Phone input: direction follows the locale's digits
                    byte directionality = Character.getDirectionality(android.icu.text.DecimalFormatSymbols.getInstance(textView.getTextLocale()).getDigitStrings()[0].codePointAt(0));
                    textDirectionHeuristic = (directionality == 1 || directionality == 2) ? TextDirectionHeuristics.RTL : TextDirectionHeuristics.LTR;
                } else {
                    // z records a right-to-left layout direction (value 1). Only the default
                    // branch of the switch uses it, to choose between the two first-strong
                    // heuristics.
                    if (textView.getLayoutDirection() != 1) {
                        z = false;
                    }
                    // Cases 2 to 7 map the View text direction constants to their matching
                    // heuristics. Any other value falls to the layout-based default.
                    switch (textView.getTextDirection()) {
                        case 2:
                            textDirectionHeuristic = TextDirectionHeuristics.ANYRTL_LTR;
                            break;
                        case 3:
                            textDirectionHeuristic = TextDirectionHeuristics.LTR;
                            break;
                        case 4:
                            textDirectionHeuristic = TextDirectionHeuristics.RTL;
                            break;
                        case 5:
                            textDirectionHeuristic = TextDirectionHeuristics.LOCALE;
                            break;
                        case 6:
                            textDirectionHeuristic = TextDirectionHeuristics.FIRSTSTRONG_LTR;
                            break;
                        case 7:
                            textDirectionHeuristic = TextDirectionHeuristics.FIRSTSTRONG_RTL;
                            break;
                        default:
                            textDirectionHeuristic = z ? TextDirectionHeuristics.FIRSTSTRONG_RTL
                                    : TextDirectionHeuristics.FIRSTSTRONG_LTR;
                            break;
                    }
                }
            }
            textParams = new PrecomputedTextCompat.Params.Builder(textPaint).setTextDirection(textDirectionHeuristic).setBreakStrategy(breakStrategy).setHyphenationFrequency(hyphenationFrequency).build();
        }
        return textParams;
    }

    /**
     * Does a plain byte-by-byte search for the first position at or after startIndex where needle
     * occurs. An empty needle or one longer than the haystack gives -1. For example, searching
     * {1,2,3,2,3} for {2,3} from index 2 fails at 2 and returns 3.
     */
    public static int indexOfBytes(byte[] haystack, byte[] needle, int startIndex) {
        if (needle.length == 0 || haystack.length < needle.length) {
            return -1;
        }
        int length = haystack.length - needle.length;
        for (int i4 = startIndex; i4 <= length; i4++) {
            int i6 = 0;
            while (i6 < needle.length && haystack[i4 + i6] == needle[i6]) {
                i6++;
            }
            if (i6 == needle.length) {
                return i4;
            }
        }
        return -1;
    }

    /**
     * Formats i2 elements of objArr starting at index i as "[a, b]". Capacity is guessed at three
     * characters per element plus the brackets. An element that is the owning collection itself
     * prints as "(this Collection)", which keeps a self-containing collection from recursing
     * forever.
     */
    public static final String arrayToString(Object[] objArr, int i, int i2, Collection collection) {
        StringBuilder sb = new StringBuilder((i2 * 3) + 2);
        sb.append("[");
        for (int i3 = 0; i3 < i2; i3++) {
            if (i3 > 0) {
                sb.append(", ");
            }
            Object obj = objArr[i + i3];
            if (obj == collection) {
                sb.append("(this Collection)");
            } else {
                sb.append(obj);
            }
        }
        sb.append("]");
        return sb.toString();
    }

    // buildRequest (a CallbackToFutureAdapter.getFuture copy on its private members) is out of the build: leftout/app/util/CompatUtils.java.

    public static Continuation intercepted(Continuation continuation) {
        // Only continuations of type ContinuationImpl are wrapped. Any other continuation is
        // returned unchanged.
        ContinuationImpl suspendContinuation = continuation instanceof ContinuationImpl ? (ContinuationImpl) continuation : null;
        if (suspendContinuation != null) {
            continuation = suspendContinuation.intercepted();
            // When no cached intercepted continuation exists, the context's interceptor is looked
            // up. If there is one, the continuation is wrapped in a DispatchedContinuation so it
            // resumes on that dispatcher. Without an interceptor the continuation resumes in
            // place.
            if (continuation == null) {
                ContinuationInterceptor interceptor = (ContinuationInterceptor) suspendContinuation.getContext().get(ContinuationInterceptor.Key);
                Continuation interceptedContinuation;
                if (interceptor != null) {
                    interceptedContinuation = new DispatchedContinuation((CoroutineDispatcher) interceptor, suspendContinuation);
                } else {
                    interceptedContinuation = suspendContinuation;
                }
                continuation = interceptedContinuation;
            }
        }
        return continuation;
    }

    public static boolean isLargeFontScale(Context context) {
        // Font scales of 1.3 and above count as large, so the default of 1.0 and a 1.15 setting do
        // not.
        return context.getResources().getConfiguration().fontScale >= 1.3f;
    }

    /**
     * Clears the half-open range from i up to but not including i2. When i is greater than or
     * equal to i2 it does nothing.
     */
    public static final void fillWithNull(Object[] objArr, int i, int i2) {
        while (i < i2) {
            objArr[i] = null;
            i++;
        }
    }

    /**
     * A compiled suspend lambda builds its own coroutine through create. Any other Function2 is
     * wrapped by createCoroutineUnintercepted. In both cases the result has not yet been
     * intercepted.
     */
    public static Continuation createCoroutine(Continuation completion, Function2 folderActionHandler, Object obj) {
        Continuation coroutine;
        if (folderActionHandler instanceof BaseContinuationImpl) {
            coroutine = ((BaseContinuationImpl) folderActionHandler).create(obj, completion);
        } else {
            CoroutineContext context = completion.getContext();
            coroutine = IntrinsicsKt.createCoroutineUnintercepted(folderActionHandler, obj, completion);
        }
        return coroutine;
    }

    /**
     * Builds the coroutine, wraps it for the context's dispatcher through intercepted, and resumes
     * it with Unit so the body starts. The order matters, because resuming before interception
     * would run the body on the calling thread.
     */
    public static void startCoroutine(Function2 block, Continuation receiver, Continuation completion) {
        try {
            DispatchedContinuationKt.resumeCancellableWith(intercepted(createCoroutine(completion, block, receiver)), Unit.INSTANCE, null);
            return;
        } catch (Throwable th) {
            completion.resumeWith(kotlin.ResultKt.createFailure(th));
            throw th;
        }
    }

    // findCameraId (CameraX/camera2 lens-facing quirk) is out of the build: leftout/app/util/CompatUtils.java.

    public static byte[] decodeQuotedPrintable(byte[] bArr) {
        Charset charset = Charsets.ISO_8859_1;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(bArr.length);
        int i1 = 0;
        while (i1 < bArr.length) {
            byte b2 = bArr[i1];
            if (b2 == 61) {
                int i3 = i1 + 2;
                // Soft line break "=\r\n"
                if (i3 < bArr.length && bArr[i1 + 1] == 13 && bArr[i3] == 10) {
                    i1 += 3;
                    continue;
                }
                if (i3 < bArr.length) {
                    Integer hexValue = StringsKt.toIntOrNull(new String(bArr, i1 + 1, 2, charset), 16);
                    if (hexValue != null) {
                        byteArrayOutputStream.write(hexValue.intValue());
                        i1 += 3;
                        continue;
                    }
                }
            }
            byteArrayOutputStream.write(b2);
            i1++;
        }
        return byteArrayOutputStream.toByteArray();
    }

    /**
     * Delegates to TextViewCompat. The wrapped callback can later be recovered with
     * unwrapCallback.
     */
    public static ActionMode.Callback wrapActionModeCallback(ActionMode.Callback callback, TextView textView) {
        return TextViewCompat.wrapCustomSelectionActionModeCallback(textView, callback);
    }

    public static ActionMode.Callback unwrapCallback(ActionMode.Callback callback) {
        return TextViewCompat.unwrapCustomSelectionActionModeCallback(callback);
    }

    /**
     * Renders a small SVG subset into a square ARGB bitmap of size by size pixels. It supports
     * rect, circle and path shapes, g fill and clip inheritance, defs and clipPath hiding,
     * url(#id) clipping, and translate, scale and matrix transforms. It returns null for missing
     * dimensions, bad colours, unknown clip references, unusable transforms and shape tags it
     * cannot draw, such as a visible filled ellipse.
     */
    public static Bitmap renderSvgToBitmap(String svgString, int size) {
        CharSequence viewBox = getSvgAttribute(svgString, "viewbox");
        ArrayList viewBoxValues;
        if (viewBox != null) {
            // The viewBox is split on runs of whitespace and commas. For example, "0 0 24 24"
            // yields four parts, and any part that fails to parse as a float is dropped.
            Pattern compile = Pattern.compile("[\\s,]+");
            StringUtils.requireNonNegativeLimit(0);
            Matcher matcher = compile.matcher(viewBox);
            Iterable parts;
            if (!matcher.find()) {
                parts = CollectionsKt.listOf(viewBox.toString());
            } else {
                ArrayList arrayList = new ArrayList<>(10);
                int i = 0;
                do {
                    arrayList.add(viewBox.subSequence(i, matcher.start()).toString());
                    i = matcher.end();
                } while (matcher.find());
                arrayList.add(viewBox.subSequence(i, viewBox.length()).toString());
                parts = arrayList;
            }
            viewBoxValues = new ArrayList<>();
            for (String part : (Iterable<String>) parts) {
                Float value = StringsKt.toFloatOrNull(StringUtils.trim(part).toString());
                if (value != null) {
                    viewBoxValues.add(value);
                }
            }
            // The viewBox is used only when exactly four numbers remain and both width and height
            // are positive. Otherwise it is ignored, and the size comes from the width and height
            // attributes.
            if (viewBoxValues.size() != 4 || !(((Number) viewBoxValues.get(2)).floatValue() > 0.0f)
                    || !(((Number) viewBoxValues.get(3)).floatValue() > 0.0f)) {
                viewBoxValues = null;
            }
        } else {
            viewBoxValues = null;
        }
        float minX = viewBoxValues != null ? ((Number) viewBoxValues.get(0)).floatValue() : 0.0f;
        float minY = viewBoxValues != null ? ((Number) viewBoxValues.get(1)).floatValue() : 0.0f;
        float viewWidth;
        if (viewBoxValues != null) {
            viewWidth = ((Number) viewBoxValues.get(2)).floatValue();
        } else {
            // Without a usable viewBox, width and height must parse as plain floats. A value such
            // as "24px" fails to parse, and the whole render returns null. The origin then
            // defaults to 0, 0.
            String widthAttribute = getSvgAttribute(svgString, "width");
            Float parsedWidth;
            if (widthAttribute != null) {
                parsedWidth = StringsKt.toFloatOrNull(widthAttribute);
            } else {
                parsedWidth = null;
            }
            if (parsedWidth == null) {
                return null;
            }
            viewWidth = parsedWidth;
        }
        float viewHeight;
        if (viewBoxValues != null) {
            viewHeight = ((Number) viewBoxValues.get(3)).floatValue();
        } else {
            String heightAttribute = getSvgAttribute(svgString, "height");
            Float parsedHeight;
            if (heightAttribute != null) {
                parsedHeight = StringsKt.toFloatOrNull(heightAttribute);
            } else {
                parsedHeight = null;
            }
            if (parsedHeight == null) {
                return null;
            }
            viewHeight = parsedHeight;
        }
        if (!(viewWidth <= 0.0f) && !(viewHeight <= 0.0f)) {
            // Collects every clipPath with an id before drawing begins. The clip list is built
            // from the path d attributes inside it mapped by CandidateSelector.toPath, with null
            // results dropped. A clipPath that yields no paths is left out of the map, so
            // references to it resolve to null.
            HashMap clipPaths = new HashMap<>();
            Sequence clipPathSequence = new Regex("<clipPath\\b[^>]*\\bid\\s*=\\s*[\"']([^\"']+)[\"'][^>]*>(.*?)</clipPath>",
                    RegexOption.DOT_MATCHES_ALL).findAll(svgString, 0);
            Iterator clipPathMatches = clipPathSequence.iterator();
            while (clipPathMatches.hasNext()) {
                MatchResult clipPathMatch = (MatchResult) clipPathMatches.next();
                Sequence pathMatches = new Regex("<path\\b[^>]*?\\bd\\s*=\\s*[\"']([^\"']+)[\"']").findAll(
                        (CharSequence) ((List) clipPathMatch.getGroupValues()).get(2), 0);
                CandidateSelector pathMapper = CandidateSelector.toPath;
                Sequence lineSequence = SequencesKt.map(pathMatches, pathMapper);
                Collection collection = SequencesKt.toList(SequencesKt.filterNotNull(lineSequence));
                if (!collection.isEmpty()) {
                    clipPaths.put(((List) clipPathMatch.getGroupValues()).get(1), collection);
                }
            }
            Bitmap createBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(createBitmap);
            // Scales viewBox units to pixels and then shifts the viewBox origin to the bitmap
            // corner. For a viewBox "4 4 16 16" and size 32, the scale is 2 on both axes and the
            // point (4, 4) lands at pixel (0, 0). Unequal width and height stretch the image
            // instead of keeping the aspect ratio.
            float scale = size;
            canvas.scale(scale / viewWidth, scale / viewHeight);
            canvas.translate(-minX, -minY);
            // Flag 1 turns on anti-aliasing. Every shape is filled, and none is stroked.
            Paint paint = new Paint(1);
            paint.setStyle(Paint.Style.FILL);
            // fillStack and clipStack save the inherited fill and clip when a g opens, and restore
            // them when a g or svg closes. hiddenStack saves the hidden flag around defs and
            // clipPath content, so shapes nested inside them are never drawn.
            ArrayDeque fillStack = new ArrayDeque();
            ArrayDeque clipStack = new ArrayDeque();
            ArrayDeque hiddenStack = new ArrayDeque();
            // An empty clip list means shapes are drawn without clipping unless a group or the
            // shape names a clip.
            Object currentClip = EmptyList.INSTANCE;
            // Walks every tag in document order. Group 1 is the closing slash, group 2 the tag
            // name and group 3 the raw attribute text, from which self-closing tags are
            // recognised.
            Sequence tagSequence = new Regex("<(/?)([a-zA-Z][\\w:-]*)((?:\"[^\"]*\"|'[^']*'|[^>\"'])*)>").findAll(svgString, 0);
            Iterator tagMatches = tagSequence.iterator();
            // Integer.MIN_VALUE means no inherited fill, -2147483647 means fill="none"
            int currentFill = Integer.MIN_VALUE;
            boolean hidden = false;
            while (tagMatches.hasNext()) {
                MatchResult matchResult = (MatchResult) tagMatches.next();
                boolean closing = Intrinsics.areEqual(((List) matchResult.getGroupValues()).get(1), "/");
                String lowerCase = ((String) ((List) matchResult.getGroupValues()).get(2)).toLowerCase(Locale.ROOT);
                HashMap attributes = parseAttributes((String) ((List) matchResult.getGroupValues()).get(3));
                if (closing) {
                    int hashCode = lowerCase.hashCode();
                    // The hash comparisons only pre-select a case, and each is confirmed by equals
                    // against its literal name. Only g, svg, defs and clippath closing tags change
                    // state.
                    if (hashCode != 103
                            ? hashCode != 114276
                            ? hashCode != 3079438 ? hashCode == 918609781 && lowerCase.equals("clippath") : lowerCase.equals("defs")
                            : lowerCase.equals("svg") : lowerCase.equals("g")) {
                        // Closing g or svg restores the fill and clip saved when a g opened. Each
                        // restore is skipped when its stack is empty, so an unmatched closing tag
                        // keeps the current values.
                        boolean unwindsGroup = !lowerCase.equals("defs") && !lowerCase.equals("clippath");
                        currentFill = unwindsGroup && !fillStack.isEmpty() ? ((Number) fillStack.removeLast()).intValue() : currentFill;
                        if (unwindsGroup && !clipStack.isEmpty()) {
                            currentClip = clipStack.removeLast();
                        }
                        // Closing defs or clipPath restores the hidden flag saved by its opening
                        // tag. A closing tag with no matching opener finds the stack empty, and
                        // removeLast throws.
                        if (lowerCase.equals("defs") || lowerCase.equals("clippath")) {
                            hidden = (Boolean) hiddenStack.removeLast();
                        }
                    }
                    continue;
                }
                // Opening rect, path, circle and ellipse tags break out of the switch to the
                // drawing code. Every other tag name is skipped.
                switch (lowerCase) {
                    case "ellipse":
                        break;
                    case "circle":
                        break;
                    // The parent fill and clip are pushed before being overridden, so the group's
                    // closing tag can restore them. A fill that is neither "none" nor a colour
                    // parseColor accepts aborts the whole render with null. A clip-path reference
                    // that does not resolve is ignored for groups and leaves the inherited clip in
                    // place.
                    case "g": {
                        fillStack.addLast(currentFill);
                        clipStack.addLast(currentClip);
                        String groupFill = (String) attributes.get("fill");
                        if (groupFill != null) {
                            if (groupFill.equals("none")) {
                                currentFill = -2147483647;
                            } else {
                                Integer parsedColor = parseColor(groupFill);
                                if (parsedColor == null) {
                                    return null;
                                }
                                currentFill = parsedColor;
                            }
                        }
                        String groupClip = (String) attributes.get("clip-path");
                        if (groupClip != null) {
                            List resolvedClip = resolveClipPath(groupClip, clipPaths);
                            if (resolvedClip != null) {
                                currentClip = resolvedClip;
                            }
                        }
                        continue;
                    }
                    case "defs":
                        // A self-closing defs or clipPath has no content and no end tag.
                        if (((String) ((List) matchResult.getGroupValues()).get(3)).trim().endsWith("/")) {
                            continue;
                        }
                        // Content inside defs or clipPath is marked hidden until the matching
                        // closing tag, because clipPath content was already collected in the first
                        // pass.
                        hiddenStack.addLast(hidden);
                        hidden = true;
                        continue;
                    case "path":
                        break;
                    case "rect":
                        break;
                    case "clippath":
                        if (((String) ((List) matchResult.getGroupValues()).get(3)).trim().endsWith("/")) {
                            continue;
                        }
                        hiddenStack.addLast(hidden);
                        hidden = true;
                        continue;
                    default:
                        continue;
                }
                if (!hidden) {
                    String fill = (String) attributes.get("fill");
                    int color;
                    // The shape's own fill wins. Without one, the inherited group fill is used,
                    // and with neither the shape is black. fill="none", whether on the shape or
                    // inherited, skips drawing.
                    if (fill == null) {
                        if (currentFill != Integer.MIN_VALUE) {
                            color = currentFill;
                        } else {
                            color = -16777216;
                        }
                    } else if (fill.equals("none")) {
                        color = -2147483647;
                    } else {
                        Integer parsedColor = parseColor(fill);
                        if (parsedColor == null) {
                            return null;
                        }
                        color = parsedColor;
                    }
                    if (color != -2147483647) {
                        // Dispatches on the tag name, with the hash values confirmed by equals.
                        // Any shape name other than circle, path or rect, which here means
                        // ellipse, makes the whole render return null.
                        int hashCode = lowerCase.hashCode();
                        Path path;
                        if (hashCode != -1360216880) {
                            if (hashCode != 3433509) {
                                if (hashCode != 3496420 || !lowerCase.equals("rect")) {
                                    return null;
                                }
                                // x and y default to 0 when missing or unparsable. width and
                                // height are both required, and a rect lacking either is skipped
                                // without affecting the rest of the image.
                                String xValue = (String) attributes.get("x");
                                Float parsedX;
                                float left;
                                if (xValue != null && (parsedX = StringsKt.toFloatOrNull(xValue)) != null) {
                                    left = parsedX;
                                } else {
                                    left = 0.0f;
                                }
                                String yValue = (String) attributes.get("y");
                                Float parsedY;
                                float top;
                                if (yValue != null && (parsedY = StringsKt.toFloatOrNull(yValue)) != null) {
                                    top = parsedY;
                                } else {
                                    top = 0.0f;
                                }
                                path = null;
                                String widthValue = (String) attributes.get("width");
                                if (widthValue != null) {
                                    Float rectWidth = StringsKt.toFloatOrNull(widthValue);
                                    if (rectWidth != null) {
                                        String heightValue = (String) attributes.get("height");
                                        if (heightValue != null) {
                                            Float rectHeight = StringsKt.toFloatOrNull(heightValue);
                                            if (rectHeight != null) {
                                                path = new Path();
                                                path.addRect(left, top, left + rectWidth, top + rectHeight, Path.Direction.CW);
                                            }
                                        }
                                    }
                                }
                                if (path == null) {
                                    continue;
                                }
                            } else {
                                if (!lowerCase.equals("path")) {
                                    return null;
                                }
                                // A path without d is skipped. Any exception from parsing the path
                                // data is caught and turned into a failure value, so a malformed
                                // path is skipped instead of aborting the render.
                                String pathData = (String) attributes.get("d");
                                if (pathData == null) {
                                    continue;
                                }
                                Object parsedPath;
                                try {
                                    parsedPath = CloseUtil.createPathFromPathData(pathData);
                                } catch (Throwable e1) {
                                    parsedPath = kotlin.ResultKt.createFailure(e1);
                                }
                                if (parsedPath instanceof Failure) {
                                    parsedPath = null;
                                }
                                path = (Path) parsedPath;
                                if (path == null) {
                                    continue;
                                }
                            }
                        } else {
                            if (!lowerCase.equals("circle")) {
                                return null;
                            }
                            path = null;
                            // A circle needs cx, cy and r to all parse, or it is skipped.
                            String cxValue = (String) attributes.get("cx");
                            if (cxValue != null) {
                                Float centerX = StringsKt.toFloatOrNull(cxValue);
                                if (centerX != null) {
                                    String cyValue = (String) attributes.get("cy");
                                    if (cyValue != null) {
                                        Float centerY = StringsKt.toFloatOrNull(cyValue);
                                        if (centerY != null) {
                                            String radiusValue = (String) attributes.get("r");
                                            Float radius;
                                            if (radiusValue != null && (radius = StringsKt.toFloatOrNull(radiusValue)) != null) {
                                                path = new Path();
                                                path.addCircle(centerX, centerY, radius, Path.Direction.CW);
                                            }
                                        }
                                    }
                                }
                            }
                            if (path == null) {
                                continue;
                            }
                        }
                        // A shape's own clip-path must resolve, or the render returns null.
                        // Without the attribute, the clip inherited from enclosing groups applies.
                        String clipAttribute = (String) attributes.get("clip-path");
                        List clipList;
                        if (clipAttribute != null) {
                            clipList = resolveClipPath(clipAttribute, clipPaths);
                            if (clipList == null) {
                                return null;
                            }
                        } else {
                            clipList = (List) currentClip;
                        }
                        String transform = (String) attributes.get("transform");
                        Matrix matrix;
                        if (transform != null) {
                            matrix = new Matrix();
                            // Recognises translate, scale and matrix calls and post-concatenates
                            // each onto the matrix in the order they appear in the attribute.
                            // Calls with the wrong number of arguments are skipped.
                            Sequence transformSequence = new Regex("(translate|scale|matrix)\\s*\\(([^)]*)\\)").findAll(transform, 0);
                            Iterator transformMatches = transformSequence.iterator();
                            boolean applied = false;
                            while (transformMatches.hasNext()) {
                                MatchResult transformMatch = (MatchResult) transformMatches.next();
                                CharSequence arguments = (CharSequence) ((List) transformMatch.getGroupValues()).get(2);
                                Pattern compile2 = Pattern.compile("[\\s,]+");
                                StringUtils.requireNonNegativeLimit(0);
                                Matcher matcher2 = compile2.matcher(arguments);
                                Iterable argumentParts;
                                if (!matcher2.find()) {
                                    argumentParts = CollectionsKt.listOf(arguments.toString());
                                } else {
                                    ArrayList arrayList3 = new ArrayList<>(10);
                                    int i2 = 0;
                                    do {
                                        arrayList3.add(arguments.subSequence(i2, matcher2.start()).toString());
                                        i2 = matcher2.end();
                                    } while (matcher2.find());
                                    arrayList3.add(arguments.subSequence(i2, arguments.length()).toString());
                                    argumentParts = arrayList3;
                                }
                                ArrayList values = new ArrayList<>();
                                for (String part : (Iterable<String>) argumentParts) {
                                    Float value = StringsKt.toFloatOrNull(StringUtils.trim(part).toString());
                                    if (value != null) {
                                        values.add(value);
                                    }
                                }
                                String operation = (String) ((List) transformMatch.getGroupValues()).get(1);
                                int hashCode2 = operation.hashCode();
                                if (hashCode2 != -1081239615) {
                                    if (hashCode2 != 109250890) {
                                        if (hashCode2 != 1052832078 || !operation.equals("translate") || values.size() < 2) {
                                            continue;
                                        }
                                        matrix.postTranslate(((Number) values.get(0)).floatValue(),
                                                ((Number) values.get(1)).floatValue());
                                        applied = true;
                                        continue;
                                    }
                                    if (!operation.equals("scale")) {
                                        continue;
                                    }
                                    // scale accepts one or two numbers. A single value scales both
                                    // axes equally, so scale(2) doubles x and y.
                                    int count = values.size();
                                    if (count != 1) {
                                        if (count != 2) {
                                            continue;
                                        }
                                        matrix.postScale(((Number) values.get(0)).floatValue(),
                                                ((Number) values.get(1)).floatValue());
                                        applied = true;
                                        continue;
                                    }
                                    matrix.postScale(((Number) values.get(0)).floatValue(),
                                            ((Number) values.get(0)).floatValue());
                                } else {
                                    if (!operation.equals("matrix") || values.size() != 6) {
                                        continue;
                                    }
                                    // SVG matrix(a b c d e f) in Android's row-major order
                                    Matrix matrix2 = new Matrix();
                                    matrix2.setValues(new float[]{((Number) values.get(0)).floatValue(),
                                            ((Number) values.get(2)).floatValue(), ((Number) values.get(4)).floatValue(),
                                            ((Number) values.get(1)).floatValue(), ((Number) values.get(3)).floatValue(),
                                            ((Number) values.get(5)).floatValue(), 0.0f, 0.0f, 1.0f});
                                    matrix.postConcat(matrix2);
                                }
                                applied = true;
                            }
                            // A transform attribute in which no call could be applied, for example
                            // one using only rotate, makes the render return null.
                            if (!applied) {
                                matrix = null;
                            }
                            if (matrix == null) {
                                return null;
                            }
                        } else {
                            matrix = null;
                        }
                        // save and restore confine this shape's transform and clips to its own
                        // draw call. Several clip paths are intersected, so only their common area
                        // is painted.
                        paint.setColor(color);
                        canvas.save();
                        if (matrix != null) {
                            canvas.concat(matrix);
                        }
                        if (!clipList.isEmpty()) {
                            Iterator it2 = clipList.iterator();
                            while (it2.hasNext()) {
                                canvas.clipPath((Path) it2.next());
                            }
                        }
                        canvas.drawPath(path, paint);
                        canvas.restore();
                    }
                }
            }
            // The bitmap is returned even when no shape was drawn, in which case it stays fully
            // transparent.
            return createBitmap;
        }
        return null;
    }

    /**
     * Accepts "url(#id)", "#id" or a bare id, optionally quoted, and strips the url wrapper, the
     * quotes and the leading '#'. For example, "url('#clip0')" looks up "clip0". A blank id or one
     * not in the map gives null.
     */
    public static List resolveClipPath(String str, HashMap clipPathMap) {
        String trim = StringUtils.trim(str).toString();
        if (StringsKt.startsWith(trim, "url(", false)) {
            if (StringsKt.endsWith(trim, ")", false)) {
                trim = trim.substring(4, trim.length() - 1);
            } else {
                trim = trim.substring(4);
            }
        }
        String id = StringUtils.removePrefix(StringUtils.trim(StringUtils.removeSuffix(StringUtils.removePrefix(StringUtils.removeSuffix(StringUtils.removePrefix(StringUtils.trim(trim).toString(), "\""), "\""), "'"), "'")).toString(), "#");
        if (!StringUtils.isBlank(id)) {
            return (List) clipPathMap.get(id);
        }
        return null;
    }

    // encodeQrCode (zxing QRCodeWriter/Encoder copy) is out of the build: leftout/app/util/CompatUtils.java.

    public static Handshake handshake(SSLSession sSLSession) throws IOException {
        List emptyList = EmptyList.INSTANCE;
        List list;
        String cipherSuite = sSLSession.getCipherSuite();
        if (cipherSuite == null) {
            throw new IllegalStateException("cipherSuite == null".toString());
        }
        if (!cipherSuite.equals("TLS_NULL_WITH_NULL_NULL") && !cipherSuite.equals("SSL_NULL_WITH_NULL_NULL")) {
            CipherSuite suite = CipherSuite.Companion.forJavaName(cipherSuite);
            String protocol = sSLSession.getProtocol();
            if (protocol != null) {
                if (!"NONE".equals(protocol)) {
                    TlsVersion tlsVersion = CloseUtil.parseTlsVersion(protocol);
                    // An unverified peer gives an empty peer certificate list instead of an error.
                    // Both certificate arrays are copied before being wrapped in immutable lists.
                    try {
                        Certificate[] peerCertificates = sSLSession.getPeerCertificates();
                        if (peerCertificates != null) {
                            list = Util.immutableListOf((Certificate[]) Arrays.copyOf(peerCertificates, peerCertificates.length));
                        } else {
                            list = emptyList;
                        }
                    } catch (SSLPeerUnverifiedException unused) {
                        list = emptyList;
                    }
                    List localList = emptyList;
                    Certificate[] localCertificates = sSLSession.getLocalCertificates();
                    if (localCertificates != null) {
                        localList = Util.immutableListOf((Certificate[]) Arrays.copyOf(localCertificates, localCertificates.length));
                    }
                    List peerList = list;
                    // The peer list is computed before this point, so the supplier returns the
                    // same captured list on every call.
                    return new Handshake(tlsVersion, suite, localList, () -> peerList);
                }
                throw new IOException("tlsVersion == NONE");
            }
            throw new IllegalStateException("tlsVersion == null".toString());
        }
        throw new IOException("cipherSuite == ".concat(cipherSuite));
    }

    /**
     * Throws IllegalStateException for a recycled bitmap. Otherwise it returns the allocation size
     * reported by the platform. If that call throws, it estimates the size as width times height
     * times bytes per pixel: 1 for ALPHA_8, 2 for RGB_565 or ARGB_4444, 8 for RGBA_F16 and 4
     * otherwise, including a null config. For example, a 100 by 50 ARGB_8888 bitmap gives 20000.
     */
    public static final int getAllocationSize(Bitmap bitmap) {
        if (!bitmap.isRecycled()) {
            try {
                return bitmap.getAllocationByteCount();
            } catch (Exception unused) {
                int pixels = bitmap.getHeight() * bitmap.getWidth();
                Bitmap.Config config = bitmap.getConfig();
                int bytesPerPixel = 1;
                if (config != Bitmap.Config.ALPHA_8) {
                    Bitmap.Config config2 = Bitmap.Config.RGB_565;
                    bytesPerPixel = 2;
                    if (config != config2 && config != Bitmap.Config.ARGB_4444) {
                        bytesPerPixel = config == Bitmap.Config.RGBA_F16 ? 8 : 4;
                    }
                }
                return pixels * bytesPerPixel;
            }
        }
        throw new IllegalStateException(("Cannot obtain size for recycled bitmap: " + bitmap + " [" + bitmap.getWidth() + " x " + bitmap.getHeight() + "] + " + bitmap.getConfig()).toString());
    }

    /**
     * Returns the fraction of pixels whose alpha, the top byte, is above 16 out of 255. For
     * example, 3 such pixels out of 10 give 0.3. An empty bitmap gives 0 instead of dividing by
     * zero. The whole bitmap is copied into an int array first.
     */
    public static float getOpaquePixelRatio(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (width <= 0 || height <= 0) {
            return 0.0f;
        }
        int[] iArr = new int[width * height];
        bitmap.getPixels(iArr, 0, width, 0, 0, width, height);
        int i1 = 0;
        for (int i2 = 0; i2 < iArr.length; i2++) {
            if ((iArr[i2] >>> 24) > 16) {
                i1++;
            }
        }
        return (float) i1 / iArr.length;
    }

    /**
     * Only connecting and active states carry a device. Every other state gives null.
     */
    public static DlnaDevice getRootOrNull(DeviceState castState) {
        if (castState instanceof ConnectingState) {
            return ((ConnectingState) castState).device;
        }
        if (castState instanceof ActiveState) {
            return ((ActiveState) castState).device;
        }
        return null;
    }

    /**
     * A resource reference is resolved through ContextCompat with the given context first. When
     * the attribute holds no resource id, or that lookup returns null, the TypedArray's own
     * getDrawable is used.
     */
    public static Drawable loadDrawable(Context context, TypedArray typedArray, int i) {
        int resourceId;
        Drawable drawable;
        if (typedArray.hasValue(i) && (resourceId = typedArray.getResourceId(i, 0)) != 0 && (drawable = ContextCompat.getDrawable(context, resourceId)) != null) {
            return drawable;
        }
        return typedArray.getDrawable(i);
    }

    /**
     * Same order as loadDrawable: a resource id goes through ContextCompat first, and otherwise
     * the TintTypedArray's own getColorStateList is used.
     */
    public static ColorStateList loadColorStateList(Context context, TintTypedArray downloadRepository, int i) {
        int resourceId;
        TypedArray typedArray = downloadRepository.getWrappedTypeArray();
        if (typedArray.hasValue(i) && (resourceId = typedArray.getResourceId(i, 0)) != 0) {
            ColorStateList colorStateList = ContextCompat.getColorStateList(context, resourceId);
            if (colorStateList != null) {
                return colorStateList;
            }
        }
        return downloadRepository.getColorStateList(i);
    }

    /**
     * Same lookup as loadColorStateList, but it reads a plain TypedArray and falls back to that
     * array's own getColorStateList.
     */
    public static ColorStateList loadColorStateListFromArray(Context context, TypedArray typedArray, int i) {
        int resourceId;
        if (typedArray.hasValue(i) && (resourceId = typedArray.getResourceId(i, 0)) != 0) {
            ColorStateList colorStateList = ContextCompat.getColorStateList(context, resourceId);
            if (colorStateList != null) {
                return colorStateList;
            }
        }
        return typedArray.getColorStateList(i);
    }
}
