/*
 * Coroutine body that finds, downloads and stores a favicon for a page URL, returning the saved
 * path or null. It skips keys already in ImageSaver.failed. It pulls icon links from the page's
 * <link> tags into IconCandidate objects, drops repeated hrefs, sorts them with CandidateSelector
 * keys and resolves each against the page URL, then appends the site's /favicon.ico. Only the
 * first four URLs are downloaded. Each body is decoded as a raster image or rendered as SVG, and a
 * bitmap of at least 16 px a side is saved. A save reaching 48 px returns at once, else the first
 * smaller save is returned; with none, the key goes into ImageSaver.failed.
 */
package app.favicon;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import app.camera.OrderComparator;
import kotlin.text.CharsKt;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.Result.Failure;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.sequences.Sequence;
import kotlin.text.Regex;
import kotlinx.coroutines.CoroutineScope;
import kotlin.text.Charsets;
import kotlin.text.MatchResult;
import kotlin.text.StringsKt;
import kotlin.text.RegexOption;
import app.text.StringUtils;
import app.util.CompatUtils;
import kotlin.ResultKt;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class FaviconFetcher extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object receiver;
    public final String $pageUrl;
    public final Context $context;

    public FaviconFetcher(String str, Context context, Continuation continuation) {
        super(2, continuation);
        this.$pageUrl = str;
        this.$context = context;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Builds a fresh instance bound to the scope and runs its body with Unit as the resume
        // value.
        return ((FaviconFetcher) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        FaviconFetcher faviconFetcher = new FaviconFetcher(this.$pageUrl, this.$context, continuation);
        faviconFetcher.receiver = obj;
        return faviconFetcher;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        CoroutineScope popupDismissListener = (CoroutineScope) this.receiver;
        LinkedHashSet linkedHashSet = ImageSaver.pending;
        String pageUrl = this.$pageUrl;
        String lookedUp = ImageSaver.lookup(pageUrl);
        // The negative-cache key is ImageSaver.lookup's value when it gives one, otherwise the
        // text after the last '/', e.g. item for a URL ending in /news/item.
        String cacheKey = lookedUp == null ? StringUtils.substringAfterLast(pageUrl, '/') : lookedUp;
        if (ImageSaver.failed.contains(cacheKey)) {
            return null;
        }
        Object urlResult;
        try {
            urlResult = new URL(pageUrl);
        } catch (Throwable th) {
            urlResult = ResultKt.createFailure(th);
        }
        // A malformed page URL ends the run with null and, unlike a failed search, is not added to
        // the failed set.
        URL url = (URL) (urlResult instanceof Failure ? null : urlResult);
        if (url == null) {
            return null;
        }
        // Insertion-ordered set of absolute URLs: sorted page links first, then /favicon.ico, with
        // duplicates dropped, so a link that already names /favicon.ico keeps its earlier place.
        Collection linkedHashSet2 = new LinkedHashSet();
        Object htmlResult;
        try {
            htmlResult = ImageSaver.fetchHtml(url);
        } catch (Throwable th2) {
            htmlResult = ResultKt.createFailure(th2);
        }
        String html = (String) (htmlResult instanceof Failure ? null : htmlResult);
        // A failed fetch or blank body skips link parsing and logs the length (null when the fetch
        // failed); /favicon.ico is still tried.
        if (html != null && !StringUtils.isBlank(html)) {
            LinkedHashSet linkedHashSet3 = ImageSaver.pending;
            Regex linkRegex = new Regex("<link\\b[^>]*>", RegexOption.IGNORE_CASE);
            // rel may be quoted or not and stops at a quote or '>'; href must be quoted; sizes
            // takes only leading digits, so sizes="32x32" gives 32 and sizes="any" does not match.
            Pattern patternCompile2 = Pattern.compile("rel\\s*=\\s*[\"']?([^\"'>]+)", Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
            Pattern patternCompile3 = Pattern.compile("href\\s*=\\s*[\"']([^\"']+)[\"']", Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
            Pattern patternCompile4 = Pattern.compile("sizes\\s*=\\s*[\"']?(\\d+)", Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
            ArrayList arrayList2 = new ArrayList();
            Sequence matchSequence = linkRegex.findAll(html, 0);
            Iterator sequenceIterator = matchSequence.iterator();
            while (sequenceIterator.hasNext()) {
                String strGroup = ((MatchResult) sequenceIterator.next()).getValue();
                Matcher matcher = patternCompile2.matcher(strGroup);
                // The Matcher only supplies its compiled pattern; only the first rel match in a
                // tag counts.
                MatchResult matchResultFind = new Regex(matcher.pattern()).find(strGroup, 0);
                String relValue;
                String str3;
                if (matchResultFind != null && (relValue = (String) ((List) matchResultFind.getGroupValues()).get(1)) != null) {
                    str3 = StringUtils.trim(relValue).toString();
                } else {
                    str3 = null;
                }
                if (str3 == null) {
                    str3 = "";
                }
                // A case-insensitive substring test, so icon, shortcut icon and apple-touch-icon
                // all qualify.
                if (StringUtils.contains(str3, "icon", true)) {
                    Matcher matcher2 = patternCompile3.matcher(strGroup);
                    MatchResult matchResultFind2 = new Regex(matcher2.pattern()).find(strGroup, 0);
                    String hrefValue;
                    String str4;
                    if (matchResultFind2 != null && (hrefValue = (String) ((List) matchResultFind2.getGroupValues()).get(1)) != null) {
                        str4 = StringUtils.trim(hrefValue).toString();
                    } else {
                        str4 = null;
                    }
                    if (str4 == null) {
                        str4 = "";
                    }
                    // Empty hrefs and data: URIs are skipped, the data: test being case-sensitive.
                    // Example: /logo.svg?v=2 gets rank 0 even under rel apple-touch-icon, since
                    // the SVG test comes first.
                    if (str4.length() != 0 && !StringsKt.startsWith(str4, "data:", false)) {
                        // Rank: 0 for SVG, 1 for apple-touch icons, 2 for everything else
                        int i = !StringsKt.endsWith(str4, ".svg", true) && !StringUtils.contains(str4, ".svg?", true)
                                ? StringUtils.contains(str3, "apple-touch", true) ? 1 : 2 : 0;
                        Matcher matcher3 = patternCompile4.matcher(strGroup);
                        MatchResult matchResultFind3 = new Regex(matcher3.pattern()).find(strGroup, 0);
                        String sizesValue;
                        Integer sizeNumber;
                        int iIntValue2;
                        // A missing sizes value, or digits too large for an int, gives size 0.
                        if (matchResultFind3 != null && (sizesValue = (String) ((List) matchResultFind3.getGroupValues()).get(1)) != null
                                && (sizeNumber = StringsKt.toIntOrNull(sizesValue)) != null) {
                            iIntValue2 = sizeNumber;
                        } else {
                            iIntValue2 = 0;
                        }
                        arrayList2.add(new IconCandidate(i, iIntValue2, str4));
                    }
                }
            }
            // Among repeated hrefs only the first in document order survives, before sorting.
            HashSet seenHrefs = new HashSet();
            ArrayList arrayList3 = new ArrayList();
            for (Object next : arrayList2) {
                if (seenHrefs.add(((IconCandidate) next).href)) {
                    arrayList3.add(next);
                }
            }
            Function1[] clickCallbackArr = {CandidateSelector.byRank, CandidateSelector.bySizeDesc};
            // Since bySizeDesc negates size, an ascending comparison puts a 180 px icon before a
            // 32 px one of the same rank.
            Iterable sortedCandidates = CollectionsKt.sortedWith(arrayList3, new OrderComparator(1, clickCallbackArr));
            ArrayList arrayList4 = new ArrayList(CollectionsKt.collectionSizeOrDefault(sortedCandidates, 10));
            for (IconCandidate candidate : (Iterable<IconCandidate>) sortedCandidates) {
                arrayList4.add(candidate.href);
            }
            for (String str2 : (ArrayList<String>) arrayList4) {
                Object objCreateFailure;
                try {
                    // Relative hrefs resolve against the page URL, so /icon.png becomes that
                    // host's /icon.png; ones that fail to resolve are dropped.
                    objCreateFailure = new URL(url, str2).toString();
                } catch (Throwable th3) {
                    objCreateFailure = ResultKt.createFailure(th3);
                }
                if (objCreateFailure instanceof Failure) {
                    objCreateFailure = null;
                }
                String str5 = (String) objCreateFailure;
                if (str5 != null) {
                    linkedHashSet2.add(str5);
                }
            }
        } else {
            Integer numValueOf;
            if (html != null) {
                numValueOf = new Integer(html.length());
            } else {
                numValueOf = null;
            }
            Log.w("CastFavicon", "fetch: no html for " + pageUrl + " (bytes=" + numValueOf + ")");
        }
        Object aVarCreateFailure2;
        try {
            // The root favicon is added last when it resolves, behind all page links.
            aVarCreateFailure2 = new URL(url, "/favicon.ico").toString();
        } catch (Throwable th4) {
            aVarCreateFailure2 = ResultKt.createFailure(th4);
        }
        String str6 = (String) (aVarCreateFailure2 instanceof Failure ? null : aVarCreateFailure2);
        if (str6 != null) {
            linkedHashSet2.add(str6);
        }
        CollectionsKt.take(linkedHashSet2, 4).toString();
        String next2 = null;
        // With four or more distinct page links, /favicon.ico is never downloaded.
        for (String str : (List<String>) CollectionsKt.take(linkedHashSet2, 4)) {
            Object bytesResult;
            try {
                bytesResult = ImageSaver.fetchBytes(str, pageUrl);
            } catch (Throwable th5) {
                bytesResult = ResultKt.createFailure(th5);
            }
            if (bytesResult instanceof Failure) {
                bytesResult = null;
            }
            byte[] bArr2 = (byte[]) bytesResult;
            // Empty bodies and bodies over 524288 bytes (512 KiB) are skipped without decoding.
            if (bArr2 == null || bArr2.length == 0 || bArr2.length > 524288) {
                continue;
            }
            LinkedHashSet linkedHashSet4 = ImageSaver.pending;
            // Sniff the first bytes to tell SVG/XML markup from raster data
            String str7 = new String(bArr2, 0, Math.min(64, bArr2.length), Charsets.UTF_8);
            // Leading whitespace is skipped, so a newline before <svg still counts as markup; an
            // all-whitespace head becomes empty and takes the raster path.
            int length = str7.length();
            int i2 = 0;
            CharSequence objSubSequence;
            while (true) {
                if (i2 >= length) {
                    objSubSequence = "";
                    break;
                }
                if (!CharsKt.isWhitespace(str7.charAt(i2))) {
                    objSubSequence = str7.subSequence(i2, str7.length());
                    break;
                }
                i2++;
            }
            String head = objSubSequence.toString();
            Bitmap bitmap;
            if (!StringsKt.startsWith(head, "<svg", true) && !StringsKt.startsWith(head, "<?xml", true)) {
                Object decoded;
                try {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    // This pass reads only the dimensions; if they cannot be read the loop below
                    // keeps a sample size of 1.
                    BitmapFactory.decodeByteArray(bArr2, 0, bArr2.length, options);
                    // Downsample by powers of two until the longer side is at most 384 px
                    int iMax;
                    // Example: 1000x600 gives 1000, then 500, then 250, so inSampleSize is 4.
                    for (iMax = 1; Math.max(options.outWidth, options.outHeight) / iMax > 384; iMax *= 2) {
                    }
                    BitmapFactory.Options options2 = new BitmapFactory.Options();
                    options2.inSampleSize = iMax;
                    // decodeByteArray returns null for undecodable data, leaving bitmap null so
                    // this URL is passed over.
                    decoded = BitmapFactory.decodeByteArray(bArr2, 0, bArr2.length, options2);
                } catch (Throwable th8) {
                    decoded = ResultKt.createFailure(th8);
                }
                if (decoded instanceof Failure) {
                    decoded = null;
                }
                bitmap = (Bitmap) decoded;
            } else {
                String svgText = new String(bArr2, Charsets.UTF_8);
                // Markup that starts like XML but holds no <svg anywhere is not rendered.
                if (StringUtils.contains(svgText, "<svg", true)) {
                    Object bitmapRenderSvgToBitmap;
                    try {
                        // Rendered at 192; a thrown error and a null result are each logged before
                        // the URL is passed over.
                        bitmapRenderSvgToBitmap = CompatUtils.renderSvgToBitmap(svgText, 192);
                    } catch (Throwable th7) {
                        bitmapRenderSvgToBitmap = ResultKt.createFailure(th7);
                    }
                    Throwable thExceptionOrNull = bitmapRenderSvgToBitmap instanceof Failure ? ((Failure) bitmapRenderSvgToBitmap).exception : null;
                    if (thExceptionOrNull != null) {
                        Log.w("CastFavicon", "svg rasterize threw: " + thExceptionOrNull.getMessage());
                    }
                    if (bitmapRenderSvgToBitmap instanceof Failure) {
                        bitmapRenderSvgToBitmap = null;
                    }
                    bitmap = (Bitmap) bitmapRenderSvgToBitmap;
                    if (bitmap == null) {
                        Log.w("CastFavicon", "svg rasterize returned null (unsupported element/attr)");
                        bitmap = null;
                    } else {
                        // Reject renders that are almost empty or almost fully painted
                        float painted = CompatUtils.getOpaquePixelRatio(bitmap);
                        // The bounds are inclusive, so exactly 0.02 or 0.98 passes, while NaN
                        // fails both tests and is rejected.
                        if (!(0.02f <= painted) || !(painted <= 0.98f)) {
                            Log.w("CastFavicon", "svg rasterize rejected: painted=" + CompatUtils.getOpaquePixelRatio(bitmap) + " out of 0.02..0.98");
                            bitmap = null;
                        }
                    }
                } else {
                    bitmap = null;
                }
            }
            // Bitmaps under 16 px on either side are never saved.
            if (bitmap != null && bitmap.getWidth() >= 16 && bitmap.getHeight() >= 16) {
                Context context = this.$context;
                Object savedResult;
                try {
                    LinkedHashSet linkedHashSet5 = ImageSaver.pending;
                    // saveBitmap runs before the 48 px check, so a small icon is saved even if a
                    // later candidate wins.
                    savedResult = ImageSaver.saveBitmap(context, pageUrl, bitmap);
                } catch (Throwable th9) {
                    savedResult = ResultKt.createFailure(th9);
                }
                if (savedResult instanceof Failure) {
                    savedResult = null;
                }
                String str9 = (String) savedResult;
                // A failed or null save moves on to the next URL.
                if (str9 == null) {
                    continue;
                }
                bitmap.getWidth();
                bitmap.getHeight();
                // Example: a 32x32 icon does not stop the search, a 64x40 one does.
                if (Math.max(bitmap.getWidth(), bitmap.getHeight()) >= 48) {
                    return str9;
                }
                // Keep the first undersized icon as a fallback
                if (next2 == null) {
                    next2 = str9;
                }
            }
        }
        // Here every saved icon was under 48 px, and the first one saved wins.
        if (next2 != null) {
            new File(next2).getName();
            return next2;
        }
        Log.w("CastFavicon", "fetch: no icon for " + pageUrl + " (candidates=" + CollectionsKt.take(linkedHashSet2, 4) + ")");
        LinkedHashSet failed = ImageSaver.failed;
        // Bound the negative cache by dropping the oldest entry
        if (failed.size() >= 64) {
            String str10 = (String) CollectionsKt.firstOrNull(failed);
            if (str10 != null) {
                failed.remove(str10);
            }
        }
        // Later runs with the same key return null at the start without fetching.
        failed.add(cacheKey);
        return null;
    }
}
