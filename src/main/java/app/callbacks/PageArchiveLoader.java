/*
 * Reads a saved MHTML archive from disk and turns it into a PageMeta for read-only viewing. The
 * whole file is loaded into memory and split on its MIME boundary into parts. Each part's headers
 * decide what happens to it: the first text/html part becomes a string, and other typed parts are
 * decoded and kept as NamedBytes, indexed by their Content-Location. The HTML then loses its base
 * tags, scripts and double-quoted viewport meta, has its src and href values rewritten by
 * ImageRewriter against those indexes, and gains a new base and viewport in its head plus a viewer
 * marker before the body ends. Empty files, files over 64 MiB, and files with no boundary, no
 * parts or no HTML part yield null.
 */
package app.callbacks;

import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.net.URI;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.util.CompatUtils;

import kotlin.Result;
import kotlin.collections.ArraysKt;
import kotlin.coroutines.Continuation;
import kotlin.io.ByteStreamsKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref;
import kotlin.text.MatchResult;
import kotlin.text.Regex;
import kotlin.text.RegexOption;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;
import kotlin.io.CloseableKt;

/**
 * Parses a saved web archive (MHT) into a {@link PageMeta}: the HTML part with its base, scripts and
 * viewport replaced and its links rewritten, plus the other parts as resources.
 */
public final class PageArchiveLoader extends T2.i implements Function2<Object, Object, Object> {
    public final String path;
    /**
     * Written into the injected viewport meta as the page width.
     */
    public final int width;
    public final String title;
    /**
     * Passed both to ImageRewriter and to the resulting PageMeta.
     */
    public final String baseUrl;

    public PageArchiveLoader(String path, int width, String title, String baseUrl, Continuation continuation) {
        super(2, continuation);
        this.path = path;
        this.width = width;
        this.title = title;
        this.baseUrl = baseUrl;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope scope = (CoroutineScope) obj;
        return ((PageArchiveLoader) s((Continuation) obj2, scope)).u(Unit.INSTANCE);
    }

    @Override
    public final Continuation s(Continuation continuation, Object obj) {
        return new PageArchiveLoader(this.path, this.width, this.title, this.baseUrl, continuation);
    }

    @Override
    public final Object u(Object obj) {
        try {
            // Rethrows if the value passed in is a failed Result; otherwise the value is not used.
            ResultKt.throwOnFailure(obj);
            File file = new File(this.path);
            String title = this.title;
            String str = this.baseUrl;
            long length = file.length();
            PageMeta pageMeta = null;
            // An empty file skips parsing and falls through to return null.
            if (length != 0L) {
                // 67108864 bytes is 64 MiB. Anything larger is logged and skipped, because the
                // archive is read into a single array.
                if (length > 67108864L) {
                    Log.w("PageArchive", "archive too big, skip (" + length + " B): " + file.getName());
                } else {
                    FileInputStream fileInputStream = new FileInputStream(file);
                    byte[] bArr;
                    try {
                        long length2 = file.length();
                        // A length over Integer.MAX_VALUE cannot be an array size, so it is
                        // rejected before the cast to int.
                        if (length2 > 2147483647L) {
                            throw new OutOfMemoryError("File " + file + " is too big (" + length2 + " bytes) to fit in memory.");
                        }
                        int size = (int) length2;
                        bArr = new byte[size];
                        int remaining = size;
                        int offset = 0;
                        // read may return fewer bytes than asked, so offset and remaining track
                        // progress until the expected length is filled or the stream ends.
                        while (remaining > 0) {
                            int read = fileInputStream.read(bArr, offset, remaining);
                            if (read < 0) {
                                break;
                            }
                            remaining -= read;
                            offset += read;
                        }
                        // The file shrank while it was read, so the array is cut to the bytes
                        // actually read.
                        if (remaining > 0) {
                            bArr = Arrays.copyOf(bArr, offset);
                        } else {
                            // The file grew while reading: copy whatever follows.
                            int read2 = fileInputStream.read();
                            if (read2 != -1) {
                                ByteArrayOutputStream overflow = new ByteArrayOutputStream(8193);
                                overflow.write(read2);
                                ByteStreamsKt.copyTo(fileInputStream, overflow, 8192);
                                int total = overflow.size() + size;
                                // A negative sum means the int addition overflowed, for example a
                                // first size near Integer.MAX_VALUE plus any extra bytes.
                                if (total < 0) {
                                    throw new OutOfMemoryError("File " + file + " is too big to fit in memory.");
                                }
                                byte[] buffer = overflow.toByteArray();
                                bArr = Arrays.copyOf(bArr, total);
                                // The extra bytes are appended after the first size bytes, so the
                                // array holds the whole current file.
                                ArraysKt.copyInto(buffer, bArr, size, 0, overflow.size());
                            }
                        }
                    } catch (Throwable e) {
                        try {
                            throw e;
                        } finally {
                            CloseableKt.closeFinally(fileInputStream, e);
                        }
                    }
                    // Closes the stream on the normal path. The catch above closes it with the
                    // exception attached before rethrowing.
                    CloseableKt.closeFinally(fileInputStream, null);
                    Charset charset = Charsets.ISO_8859_1;
                    // ISO-8859-1 maps every byte to exactly one char, so the header text can be
                    // searched without decoding errors. Only the first 4096 bytes are scanned for
                    // the boundary.
                    String str2 = new String(bArr, 0, Math.min(bArr.length, 4096), charset);
                    // Group 1 captures the boundary value, with optional surrounding double
                    // quotes, stopping at a quote or line break. For example,
                    // boundary="----=_Part_1" gives ----=_Part_1.
                    Pattern compile = Pattern.compile("boundary=\"?([^\"\\r\\n]+)\"?");
                    Matcher matcher = compile.matcher(str2);
                    // A Kotlin Regex wraps the same pattern; find returns the first match or null.
                    MatchResult match = new Regex(matcher.pattern()).find(str2, 0);
                    String str3 = match != null ? (String) ((List) match.getGroupValues()).get(1) : null;
                    if (str3 != null) {
                        // The delimiter is two '-' bytes followed by the boundary bytes, which is
                        // how MIME multipart marks each part.
                        byte[] bytes = str3.getBytes(charset);
                        int delimiterLength = bytes.length + 2;
                        byte[] bArr2 = new byte[delimiterLength];
                        bArr2[0] = 45;
                        bArr2[1] = 45;
                        System.arraycopy(bytes, 0, bArr2, 2, bytes.length);
                        ArrayList<byte[]> arrayList = new ArrayList<>(64);
                        int i5 = 0;
                        while (true) {
                            // Each pass finds a delimiter at or after i5. Everything before the
                            // first delimiter, including the top-level headers, is skipped.
                            int found = CompatUtils.indexOfBytes(bArr, bArr2, i5);
                            if (found < 0) {
                                break;
                            }
                            int length3 = found + delimiterLength;
                            // "--" right after the delimiter closes the archive.
                            if (length3 + 1 < bArr.length && bArr[length3] == 45 && bArr[length3 + 1] == 45) {
                                break;
                            }
                            // An optional CR and then LF after the delimiter are skipped, so the
                            // part starts at its own header lines.
                            if (length3 < bArr.length && bArr[length3] == 13) {
                                length3++;
                            }
                            if (length3 < bArr.length && bArr[length3] == 10) {
                                length3++;
                            }
                            // The part ends at the next delimiter, or at the end of the data if
                            // none follows.
                            i5 = CompatUtils.indexOfBytes(bArr, bArr2, length3);
                            if (i5 < 0) {
                                i5 = bArr.length;
                            }
                            // Trace with boundary X and data --X, CR, LF, A, CR, LF, --X--. found
                            // is 0, and the start moves past X and the CR LF to 5. The next
                            // delimiter is at 8, so the part is A, CR, LF. The next pass finds the
                            // delimiter at 8 followed by -- and stops.
                            if (i5 > length3) {
                                arrayList.add(ArraysKt.copyOfRange(bArr, length3, i5));
                            }
                        }
                        // No parts means there is nothing to load, and the method returns null.
                        if (arrayList.isEmpty()) {
                            Log.w("PageArchive", "no parts in " + file.getName());
                        } else {
                            ArrayList<NamedBytes> arrayList2 = new ArrayList<>(arrayList.size());
                            // Maps a full Content-Location to a resource index. putIfAbsent keeps
                            // the first part when a location repeats.
                            HashMap<String, Integer> hashMap = new HashMap<>();
                            // Maps the path plus query of the same locations to the same indexes,
                            // as a second lookup key.
                            HashMap<String, Integer> hashMap2 = new HashMap<>();
                            // Holds the decoded HTML, and stays null until the first text/html
                            // part is seen.
                            String str4 = null;
                            for (byte[] bArr3 : arrayList) {
                                // The header block ends at the first blank line. A part without
                                // one is dropped.
                                int headerEnd = CompatUtils.indexOfBytes(bArr3, PageMeta.CRLF_CRLF, 0);
                                if (headerEnd < 0) {
                                    continue;
                                }
                                String str5 = new String(bArr3, 0, headerEnd, Charsets.ISO_8859_1);
                                // Skips the four separator bytes so the body starts right after
                                // the blank line.
                                headerEnd += 4;
                                byte[] body = ArraysKt.copyOfRange(bArr3, headerEnd, bArr3.length);
                                int bodyLength = body.length;
                                // Drops one trailing LF and then one CR, the line break that came
                                // before the next delimiter. A body ending in A, CR, LF keeps just
                                // A.
                                if (bodyLength > 0 && body[bodyLength - 1] == 10) {
                                    bodyLength--;
                                }
                                if (bodyLength > 0 && body[bodyLength - 1] == 13) {
                                    bodyLength--;
                                }
                                if (bodyLength != body.length) {
                                    body = ArraysKt.copyOfRange(body, 0, bodyLength);
                                }
                                String contentType = i3.i.H0(i3.i.D0(CompatUtils.getHeaderValue(str5, "content-type"), ';')).toString();
                                Locale locale = Locale.US;
                                // Lowercasing with Locale.US keeps the comparisons independent of
                                // the device locale.
                                String lowerCase = contentType.toLowerCase(locale);
                                String location = i3.i.H0(CompatUtils.getHeaderValue(str5, "content-location")).toString();
                                String lowerCase2 = i3.i.H0(CompatUtils.getHeaderValue(str5, "content-transfer-encoding")).toString()
                                        .toLowerCase(locale);
                                if (StringsKt.startsWith(lowerCase, "text/html", false)) {
                                    // Only the first HTML part is used.
                                    if (str4 == null) {
                                        if (lowerCase2.equals("quoted-printable")) {
                                            body = CompatUtils.decodeQuotedPrintable(body);
                                        } else if (lowerCase2.equals("base64")) {
                                            Object decoded;
                                            try {
                                                // A body that is not valid Base64 makes decode
                                                // throw. The failure becomes null, and the undecoded
                                                // bytes are kept.
                                                decoded = Base64.decode(body, 0);
                                            } catch (Throwable e) {
                                                decoded = ResultKt.createFailure(e);
                                            }
                                            if (decoded instanceof Result.Failure) {
                                                decoded = null;
                                            }
                                            byte[] bArr4 = (byte[]) decoded;
                                            if (bArr4 != null) {
                                                body = bArr4;
                                            }
                                        }
                                        // The body is decoded as UTF-8 whatever charset the part
                                        // declares.
                                        str4 = new String(body, Charsets.UTF_8);
                                    }
                                } else if (lowerCase.length() != 0) {
                                    if (lowerCase2.equals("base64")) {
                                        Object decoded;
                                        try {
                                            decoded = Base64.decode(body, 0);
                                        } catch (Throwable e) {
                                            decoded = ResultKt.createFailure(e);
                                        }
                                        if (decoded instanceof Result.Failure) {
                                            decoded = null;
                                        }
                                        byte[] bArr5 = (byte[]) decoded;
                                        if (bArr5 != null) {
                                            body = bArr5;
                                        }
                                    } else if (lowerCase2.equals("quoted-printable")) {
                                        body = CompatUtils.decodeQuotedPrintable(body);
                                    }
                                    // Empty bodies are skipped, so they take no index, and each
                                    // kept part's index stays equal to its list position.
                                    if (body.length != 0) {
                                        if (location.length() > 0) {
                                            // The index is read before the add below, so it is the
                                            // position this part will take in arrayList2.
                                            hashMap.putIfAbsent(location, arrayList2.size());
                                            String locationPath;
                                            try {
                                                URI uri = new URI(location);
                                                // An absolute location gives its path and query as
                                                // the second key: path /img/a.png with query v=2
                                                // gives /img/a.png?v=2. Opaque URIs such as cid:abc
                                                // have no path, and unparsable ones throw, so
                                                // neither gets a second key.
                                                locationPath = uri.getPath();
                                                if (locationPath != null) {
                                                    if (uri.getQuery() != null) {
                                                        locationPath = locationPath + "?" + uri.getQuery();
                                                    }
                                                } else {
                                                    locationPath = null;
                                                }
                                            } catch (Throwable th) {
                                                locationPath = null;
                                            }
                                            if (locationPath != null) {
                                                hashMap2.putIfAbsent(locationPath, arrayList2.size());
                                            }
                                        }
                                        arrayList2.add(new NamedBytes(lowerCase, body));
                                    }
                                }
                            }
                            if (str4 != null) {
                                RegexOption ignoreCase = RegexOption.IGNORE_CASE;
                                Pattern compile2 = Pattern.compile("<base\\b[^>]*>", Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
                                // Removes every existing base tag, so the one injected later is
                                // the only base left.
                                String replaceAll = compile2.matcher(str4).replaceAll("");
                                // Scripts are removed together with their content. DOTALL lets .*?
                                // span lines, and the lazy match stops at the first closing tag.
                                Pattern compile3 = Pattern.compile("<script\\b[^>]*>.*?</script>", Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE | Pattern.DOTALL);
                                String replaceAll2 = compile3.matcher(replaceAll).replaceAll("");
                                // Only viewport metas written exactly as name="viewport" right
                                // after meta are removed; other forms stay.
                                Pattern compile4 = Pattern.compile("<meta name=\"viewport\"[^>]*>", Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
                                String replaceAll3 = compile4.matcher(replaceAll2).replaceAll("");
                                Ref.IntRef resolvedCount = new Ref.IntRef();
                                Ref.IntRef unresolvedCount = new Ref.IntRef();
                                Ref.IntRef urlCount = new Ref.IntRef();
                                // Each double-quoted src or href value goes through ImageRewriter
                                // with both location indexes, the base URL and the three counters.
                                // Single-quoted and unquoted values are left as they are.
                                String c = new Regex("(src|href)=\"([^\"]*)\"", ignoreCase)
                                        .replace(replaceAll3, new ImageRewriter(urlCount, hashMap, hashMap2, str, resolvedCount, unresolvedCount));
                                // The injected block points the base at the document's own
                                // directory and sets the width. Width 1080 gives
                                // content="width=1080,initial-scale=1".
                                StringBuilder sb = new StringBuilder("<base href=\"./\">\n<meta name=\"viewport\" content=\"width=");
                                sb.append(this.width);
                                sb.append(",initial-scale=1\">");
                                String sb2 = sb.toString();
                                int h03 = i3.i.h0(c, "<head>", 0, true, 2);
                                // A non-negative index is treated as the start of a six-character
                                // head tag, and the block goes right after it.
                                if (h03 >= 0) {
                                    String substring = c.substring(0, 6 + h03);
                                    String substring2 = c.substring(h03 + 6);
                                    c = substring + "\n" + sb2 + substring2;
                                } else {
                                    int h04 = i3.i.h0(c, "<html", 0, true, 2);
                                    int g0;
                                    // Without a head tag, the block is wrapped in a new head
                                    // placed after the first > that follows the html tag. Without
                                    // an html tag either, it goes at the very start.
                                    if (h04 >= 0 && (g0 = i3.i.g0(c, '>', h04, false, 4) + 1) > 0) {
                                        String substring3 = c.substring(0, g0);
                                        String substring4 = c.substring(g0);
                                        c = substring3 + "\n<head>" + sb2 + "</head>" + substring4;
                                    } else {
                                        c = sb2 + "\n" + c;
                                    }
                                }
                                int l0 = i3.i.l0(2, c, "</body>", true);
                                // The viewer marker goes right before the closing body tag that
                                // was found, or at the end when there is none.
                                if (l0 >= 0) {
                                    String substring5 = c.substring(0, l0);
                                    String substring6 = c.substring(l0);
                                    c = substring5 + "<!--CD:VIEWER-->\n" + substring6;
                                } else {
                                    c = c.concat("\n<!--CD:VIEWER-->");
                                }
                                // The result carries the rewritten HTML, the title, the base URL
                                // and every kept resource in index order.
                                pageMeta = new PageMeta(c, title, str, arrayList2);
                                file.getName();
                                arrayList2.size();
                                long j = 0;
                                for (NamedBytes part : arrayList2) {
                                    j += (long) part.bytes.length;
                                }
                                long j2 = j / 1024;
                                return pageMeta;
                            }
                            // Parts were found but none was HTML, so there is no page to show.
                            Log.w("PageArchive", "no html part in " + file.getName());
                        }
                        return null;
                    }
                    // With no boundary in the first 4096 bytes, the file is not treated as
                    // multipart.
                    Log.w("PageArchive", "no MIME boundary in " + file.getName());
                }
            }
            return pageMeta;
        } catch (Throwable th) {
            // Any throwable, including checked IO errors from reading, reaches the caller
            // unchanged.
            throw sneakyThrow(th);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
