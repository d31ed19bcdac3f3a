package xml;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Small XML text helpers for the SOAP client.
 */
public final class XmlUtils {
    private XmlUtils() {
    }

    /** Escapes {@code & < > " '} as XML entities; null becomes "". */
    public static String escapeXml(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(text.length() + 16);
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&apos;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Inner text of the first element whose local name is tag (any prefix), entity-decoded and
     * trimmed; null when there is none.
     */
    public static String getTagValue(String xml, String tag) {
        if (xml == null) {
            return null;
        }
        Pattern pattern = Pattern.compile("<(?:[\\w.-]+:)?" + Pattern.quote(tag) + "(?:\\s[^>]*)?>(.*?)</(?:[\\w.-]+:)?"
                + Pattern.quote(tag) + "\\s*>", Pattern.DOTALL);
        Matcher m = pattern.matcher(xml);
        if (!m.find()) {
            return null;
        }
        return m.group(1).replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
                .replace("&apos;", "'").replace("&amp;", "&").trim();
    }
}
