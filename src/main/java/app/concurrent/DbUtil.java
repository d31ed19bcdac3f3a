/*
 * Two separate jobs live here: picking the MIME part of a DLNA protocolInfo from a declared type
 * or a URL, and reading a Netscape bookmark file into folders. For bookmarks, extractBody skips
 * past the outer list and returns the rest, which parseInto scans token by token with
 * BOOKMARK_TOKEN. Names and URLs pass through stripTags and decodeHtml before they are stored.
 */
package app.concurrent;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.tiles.sync.BookmarkLink;
import app.tiles.sync.FolderSpec;

import kotlin.Pair;

/**
 * The MIME part of a DLNA protocolInfo ("http-get:*:&lt;mime&gt;:&lt;profile&gt;").
 */
public final class DbUtil {
    private DbUtil() {
    }

    /** The base MIME type if given, else a guess from the URL's extension, else "*". */
    public static String buildProtocolInfo(String mime, String url) {
        // Any parameters after the first ';' are dropped, so "Video/MP4; codecs=x" returns
        // "video/mp4". A type that is blank before its ';' falls through to the URL guess.
        if (mime != null) {
            String base = mime.split(";", 2)[0].trim().toLowerCase(Locale.ROOT);
            if (!base.isEmpty()) {
                return base;
            }
        }
        String path = url == null ? "" : url.split("[?#]", 2)[0].toLowerCase(Locale.ROOT);
        int dot = path.lastIndexOf('.');
        String ext = dot >= 0 && dot > path.lastIndexOf('/') ? path.substring(dot + 1) : "";
        switch (ext) {
            case "mp4": case "m4v": return "video/mp4";
            case "m3u8": case "m3u": return "application/vnd.apple.mpegurl";
            case "ts": case "m2ts": return "video/mp2t";
            case "mkv": return "video/x-matroska";
            case "webm": return "video/webm";
            case "mov": return "video/quicktime";
            case "flv": return "video/x-flv";
            case "avi": return "video/x-msvideo";
            case "mp3": return "audio/mpeg";
            case "m4a": case "aac": return "audio/mp4";
            case "flac": return "audio/flac";
            case "wav": return "audio/wav";
            case "ogg": return "audio/ogg";
            default: return "*";
        }
    }

    // Bookmark import role: a Netscape bookmark file (the format BookmarkExporter writes).
    private static final Pattern BOOKMARK_TOKEN = Pattern.compile(
            "<DL\\b[^>]*>|</DL\\s*>|<H3\\b[^>]*>(.*?)</H3\\s*>|<A\\s[^>]*?HREF\\s*=\\s*\"([^\"]*)\"[^>]*>(.*?)</A\\s*>",
            Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

    /** The text after the first {@code <DL>} at or after from, and its index; index -1 when there is none. */
    public static Pair<String, Integer> extractBody(String html, int from) {
        Matcher m = Pattern.compile("<DL\\b[^>]*>", Pattern.CASE_INSENSITIVE).matcher(html);
        // A negative from is clamped to 0, so the search starts at the beginning.
        if (!m.find(Math.max(0, from))) {
            return new Pair<>("", -1);
        }
        return new Pair<>(html.substring(m.end()), m.start());
    }

    /**
     * Walks the body: each {@code <H3>} starts a folder (added to all) whose {@code <DL>} holds its
     * links; links outside any folder go to current. Nested folders become folders of their own.
     */
    public static void parseInto(String body, FolderSpec current, List<FolderSpec> all) {
        // Stack of folders whose <DL> is still open. Links go to the top entry, and current is
        // never popped.
        List<FolderSpec> open = new ArrayList<>();
        open.add(current);
        // An <H3> folder waits here until the next <DL> opens its list.
        FolderSpec pending = null;
        Matcher m = BOOKMARK_TOKEN.matcher(body);
        while (m.find()) {
            String token = m.group();
            // Group 1 is an <H3> title and group 2 an <A> href. A token that matches neither of
            // these is a <DL> or a </DL>.
            if (m.group(1) != null) {
                pending = new FolderSpec(decodeHtml(stripTags(m.group(1))).trim(), new ArrayList<>());
                all.add(pending);
            } else if (m.group(2) != null) {
                String url = decodeHtml(m.group(2)).trim();
                String title = decodeHtml(stripTags(m.group(3))).trim();
                // A link with an empty title uses its URL as the title.
                open.get(open.size() - 1).getTiles().add(new BookmarkLink(title.isEmpty() ? url : title, url));
            } else if (token.startsWith("</")) {
                // The guard keeps current on the stack, so a surplus </DL>, such as the outer
                // list's closing tag, is ignored.
                if (open.size() > 1) {
                    open.remove(open.size() - 1);
                }
            } else {
                // A <DL> with no pending <H3> pushes the top again, so its later </DL> pops only
                // that copy. For example, <H3>News</H3><DL><A HREF="u">T</A></DL> puts link T in
                // News and then returns to the enclosing folder.
                open.add(pending != null ? pending : open.get(open.size() - 1));
                pending = null;
            }
        }
    }

    private static String stripTags(String text) {
        // Runs before decoding, so an encoded &lt;b&gt; stays as literal text.
        return text.replaceAll("<[^>]*>", "");
    }

    private static String decodeHtml(String text) {
        // Only these five named entities and numeric references are decoded. Others, such as
        // &nbsp;, are left as they are.
        Matcher m = Pattern.compile("&(#x[0-9a-fA-F]+|#[0-9]+|amp|lt|gt|quot|apos);").matcher(text);
        StringBuilder out = new StringBuilder();
        while (m.find()) {
            String e = m.group(1);
            String r;
            switch (e) {
                case "amp": r = "&"; break;
                case "lt": r = "<"; break;
                case "gt": r = ">"; break;
                case "quot": r = "\""; break;
                case "apos": r = "'"; break;
                default:
                    // "#x41" parses as hex 65 and "#65" as decimal, and both give "A". A number
                    // too long for an int, or above the Unicode range, throws.
                    int code = e.startsWith("#x") ? Integer.parseInt(e.substring(2), 16) : Integer.parseInt(e.substring(1));
                    r = new String(Character.toChars(code));
            }
            // quoteReplacement stops a decoded '$' or '\' from being read as a group reference.
            m.appendReplacement(out, Matcher.quoteReplacement(r));
        }
        m.appendTail(out);
        return out.toString();
    }
}
