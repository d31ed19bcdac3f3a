/*
 * Static helpers for URL and host strings: normalizing, deriving a display name, validating a
 * host, adding a scheme, taking a root domain and form-encoding. getRootDomain works on
 * normalizeUrl's output, and isValidHost accepts any input getHost returns a host for before
 * applying its own checks; urlEncode rethrows encoder failures unchecked through sneakyThrow.
 */
package app.document;

import kotlin.text.MatchResult;
import kotlin.text.Regex;
import kotlin.text.StringsKt;
import text.StringUtils;
import kotlin.text.CharsKt;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import kotlin.collections.CollectionsKt;

public abstract class UrlUtils {
    public static final Regex HOST_PATTERN = new Regex("");

    public static final String normalizeUrl(String input) {
        if (input != null) {
            String trimmed = StringUtils.trim(input).toString();
            if (trimmed != null) {
                if (!StringUtils.isBlank(trimmed)) {
                    String loweredPath = StringUtils.trimEnd(StringUtils.substringBeforeChar(StringUtils.substringBeforeChar(trimmed, '#'), '?'), '/');
                    if (!StringUtils.isBlank(loweredPath)) {
                        int schemeEnd = StringUtils.indexOf(loweredPath, "://", 0, false, 6);
                        if (schemeEnd < 0) {
                            String loweredScheme = loweredPath.toLowerCase(Locale.ROOT);
                            return loweredScheme;
                        }
                        String schemePart = loweredPath.substring(0, schemeEnd);
                        Locale locale = Locale.ROOT;
                        String scheme = schemePart.toLowerCase(locale);
                        String rest = loweredPath.substring(schemeEnd + 3);
                        int index = StringUtils.indexOfChar(rest, '/', 0, false, 6);
                        // No slash after the host means the path is empty and the whole rest is
                        // the host.
                        if (index < 0) {
                            index = rest.length();
                        }
                        String hostPart = rest.substring(0, index);
                        String loweredHost = hostPart.toLowerCase(locale);
                        String host2 = StringUtils.removePrefix(loweredHost, "");
                        // Only the scheme and host are lowered; the path, such as "/Path", keeps
                        // its case.
                        String path = rest.substring(index);
                        return scheme + "://" + host2 + path;
                    }
                }
                return null;
            }
            return null;
        }
        return null;
    }

    public static final String toSiteName(String url) {
        String host = StringUtils.removePrefix(StringUtils.removePrefix(url, "https://"), "http://");
        String loweredHost = StringUtils.substringBefore(host, "/");
        String normalized = StringUtils.removePrefix(loweredHost, "");
        String siteName = StringUtils.substringBefore(normalized, ".");
        if (siteName.length() > 0) {
            // Only the first character is upper-cased, so "example" becomes "Example" and "myHost"
            // becomes "MyHost"; an empty name is returned unchanged.
            char upperChar = Character.toUpperCase(siteName.charAt(0));
            String loweredName = siteName.substring(1);
            String firstLetter = String.valueOf(upperChar);
            siteName = firstLetter + loweredName;
        }
        return siteName;
    }

    public static final boolean isBareScheme(String scheme) {
        return scheme == null || scheme.equals("http") || scheme.equals("https");
    }

    public static final boolean isValidHost(String input) {
        String trimmed = StringUtils.trim(input).toString();
        if (trimmed.length() == 0) {
            return false;
        }
        if (getHost(trimmed) != null) {
            return true;
        }
        int i = 0;
        while (i < trimmed.length()) {
            char c = trimmed.charAt(i);
            i++;
            if (CharsKt.isWhitespace(c)) {
                return false;
            }
        }
        // The host is cut at the first '/', '?', '#' and ':', so "shop.example.org:8080/a?b" is
        // checked as "shop.example.org".
        String hostPart = StringUtils.substringBeforeChar(StringUtils.substringBeforeChar(StringUtils.substringBeforeChar(StringUtils.substringBeforeChar(trimmed, '/'), '?'), '#'), ':');
        // localhost is accepted in any case without a dot; every other host needs one.
        if (hostPart.equalsIgnoreCase("localhost")) {
            return true;
        }
        if (!StringUtils.contains(hostPart, '.')) {
            return false;
        }
        if (hostPart.length() == 0) {
            return false;
        }
        List labels = StringUtils.split(hostPart, new char[0]);
        if (!labels.isEmpty()) {
            for (String label : (List<String>) labels) {
                // Each label must be non-empty and hold only letters, digits or '-';
                // Character.isLetterOrDigit also admits non-ASCII letters.
                if (label.length() <= 0) {
                    return false;
                }
                int i2 = 0;
                while (i2 < label.length()) {
                    char c2 = label.charAt(i2);
                    i2++;
                    if (!Character.isLetterOrDigit(c2) && c2 != '-') {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    public static final String withHttpsScheme(String input) {
        return (StringsKt.startsWith(input, "http://", false) || StringsKt.startsWith(input, "https://", false)) ? input : "https://".concat(input);
    }

    // Last two host labels joined by dots; null when the URL has a path or fewer than two labels
    public static final String getRootDomain(String url) {
        String normalized = normalizeUrl(url);
        if (normalized == null) {
            return null;
        }
        int schemeEnd = StringUtils.indexOf(normalized, "://", 0, false, 6);
        if (schemeEnd < 0) {
            return null;
        }
        String afterScheme = normalized.substring(schemeEnd + 3);
        String hostPart = StringUtils.substringBeforeChar(afterScheme, '/');
        // Any non-empty text after the first '/' means a path, which gives null.
        if (StringUtils.substringAfter(afterScheme, '/', "").length() > 0) {
            return null;
        }
        List parts = StringUtils.split(hostPart, new char[0]);
        ArrayList nonEmpty = new ArrayList();
        Iterator it = parts.iterator();
        while (it.hasNext()) {
            Object part = it.next();
            if (((String) part).length() > 0) {
                nonEmpty.add(part);
            }
        }
        if (nonEmpty.size() < 2) {
            return null;
        }
        // For parts [a, b, c] lastIndex is 1, so indices 1 and 2 are copied and the result is
        // "b.c"; exactly two parts are kept whole.
        int lastIndex = nonEmpty.size() - 2;
        List authority;
        if (2 >= nonEmpty.size()) {
            authority = CollectionsKt.toList(nonEmpty);
        } else {
            ArrayList lastTwo = new ArrayList(2);
            for (int i = lastIndex; i < nonEmpty.size(); i++) {
                lastTwo.add(nonEmpty.get(i));
            }
            authority = lastTwo;
        }
        return CollectionsKt.joinToString(authority, ".", "", "", -1, "...", null);
    }

    public static final String getHost(String url) {
        MatchResult match = HOST_PATTERN.find(url, 0);
        // The pattern is left blank, so its match has no group 1: then no scheme is found.
        if (match == null || match.getGroupValues().size() < 2) {
            return null;
        }
        // Group 1 is lowered; the host is then rejected when it has a dot or is "localhost", so
        // only dotless names other than localhost are returned.
        String loweredHost = ((String) match.getGroupValues().get(1)).toLowerCase(Locale.ROOT);
        if (StringUtils.contains(loweredHost, '.')) {
            return null;
        }
        if (loweredHost.equals("localhost")) {
            return null;
        }
        return loweredHost;
    }

    public static final String urlEncode(String input) {
        try {
            // The input is trimmed first, then form-encoded as UTF-8, so "a b&c" becomes
            // "a+b%26c".
            return "" + URLEncoder.encode(StringUtils.trim(input).toString(), "UTF-8");
        } catch (Throwable thrown) {
            // URLEncoder.encode declares a checked exception; sneakyThrow rethrows it, or anything
            // else caught, unchanged without a throws clause.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable, checked or not, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The method never returns normally; its RuntimeException return type only lets callers
        // write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
