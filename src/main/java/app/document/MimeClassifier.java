/*
 * Sorts a file into a FileKind using its MIME type and its name. classify first checks for PDF,
 * then tests a lowercased form of the MIME type built through i3.i helpers, and falls back to
 * extension sets only when that form is missing, empty or unmatched. The order of the checks
 * settles overlaps: "ts" appears in both the text and video extension sets but comes out as TEXT.
 */
package app.document;

import kotlin.collections.SetsKt;

import a3.g_2;

import java.util.Collections;
import java.util.Locale;
import java.util.Set;
import kotlin.text.StringsKt;

public abstract class MimeClassifier {
    public static final Set<String> HLS_MIME_TYPES;
    public static final Set<String> IMAGE_EXTENSIONS = SetsKt.mutableSetOf(new String[]{"jpg", "jpeg", "png", "gif", "webp", "bmp", "svg", "heic", "heif", "avif"});
    public static final Set<String> PLAYABLE_EXTENSIONS;
    public static final Set<String> TEXT_EXTENSIONS;
    public static final Set<String> TEXT_MIME_TYPES;
    public static final Set<String> VIDEO_EXTENSIONS;

    static {
        Set<String> mutableSetOf = SetsKt.mutableSetOf(new String[]{"mp4", "m4v", "mkv", "webm", "mov", "avi", "ts", "flv", "3gp", "mpg", "mpeg", "wmv", "mp3", "m4a", "aac", "flac", "wav", "ogg", "oga"});
        VIDEO_EXTENSIONS = mutableSetOf;
        PLAYABLE_EXTENSIONS = SetsKt.mutableSetOf(new String[]{"mp4", "webm", "mkv", "m4v", "mov", "3gp", "mp3", "m4a", "wav", "ogg", "oga", "flac", "aac", "m3u8", "html", "htm"});
        TEXT_EXTENSIONS = SetsKt.mutableSetOf(new String[]{"txt", "text", "md", "markdown", "json", "xml", "log", "csv", "tsv", "ini", "conf", "cfg", "yaml", "yml", "toml", "properties", "srt", "vtt", "kt", "kts", "java", "js", "mjs", "ts", "jsx", "tsx", "py", "c", "h", "cpp", "hpp", "cs", "go", "rs", "rb", "php", "swift", "sql", "sh", "bat", "gradle", "m"});
        TEXT_MIME_TYPES = SetsKt.mutableSetOf(new String[]{"application/json", "application/xml", "application/javascript", "application/x-javascript", "application/x-yaml", "application/yaml", "application/x-sh", "application/x-httpd-php", "application/sql", "application/x-ndjson", "application/rtf"});
        HLS_MIME_TYPES = Collections.singleton("application/vnd.apple.mpegurl");
    }

    /**
     * str is the MIME type and may be null; str2 is passed to fileExtension. For example,
     * ("APPLICATION/PDF", null) gives an empty extension, then the lowercased type equals
     * "application/pdf", so the result is PDF.
     */
    public static FileKind classify(String str, String str2) {
        boolean z2;
        String fileExtension = fileExtension(str2);
        if (fileExtension.equals("pdf")) {
            return FileKind.PDF;
        }
        if (str != null) {
            // This comparison uses the entire lowercased string with nothing removed.
            String lowerCase = str.toLowerCase(Locale.ROOT);
            z2 = g_2.a(lowerCase, "application/pdf");
        } else {
            z2 = false;
        }
        if (z2) {
            return FileKind.PDF;
        }
        String str3 = null;
        if (str != null) {
            String trim = i3.i.H0(i3.i.D0(str, ';')).toString();
            if (trim != null) {
                Locale locale = Locale.ROOT;
                str3 = trim.toLowerCase(locale);
            }
        }
        // A null or empty derived type skips every MIME check and goes straight to the extension
        // lookup.
        if (str3 != null && str3.length() != 0) {
            if (StringsKt.startsWith(str3, "image/", false)) {
                return FileKind.IMAGE;
            }
            // HTML and XHTML count as MEDIA, and this test runs before the "text/" prefix test, so
            // text/html never becomes TEXT.
            if (StringsKt.startsWith(str3, "video/", false) || StringsKt.startsWith(str3, "audio/", false) || str3.equals("text/html") || str3.equals("application/xhtml+xml")) {
                return FileKind.MEDIA;
            }
            if (StringsKt.startsWith(str3, "text/", false)) {
                return FileKind.TEXT;
            }
            if (TEXT_MIME_TYPES.contains(str3)) {
                return FileKind.TEXT;
            }
            if (HLS_MIME_TYPES.contains(str3)) {
                return FileKind.MEDIA;
            }
        }
        int length = fileExtension.length();
        FileKind fileKind = FileKind.UNKNOWN;
        // With no extension there is nothing left to test, so the result is UNKNOWN.
        if (length == 0) {
            return fileKind;
        }
        // The extension sets are tested in the order text, image, playable, and the first hit
        // wins.
        if (TEXT_EXTENSIONS.contains(fileExtension)) {
            return FileKind.TEXT;
        }
        if (IMAGE_EXTENSIONS.contains(fileExtension)) {
            return FileKind.IMAGE;
        }
        // html, htm and m3u8 are playable here, matching the MIME branch, which also treats HTML
        // and HLS as MEDIA.
        if (PLAYABLE_EXTENSIONS.contains(fileExtension)) {
            return FileKind.MEDIA;
        }
        return fileKind;
    }

    /**
     * Never returns null: a null name gives "". Locale.ROOT keeps the lowercasing the same on
     * every device locale.
     */
    public static String fileExtension(String str) {
        String empty;
        if (str != null) {
            empty = i3.i.C0(str, '.', "").toLowerCase(Locale.ROOT);
        } else {
            empty = null;
        }
        return empty == null ? "" : empty;
    }
}
