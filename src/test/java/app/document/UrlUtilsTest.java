/*
 * Pins the string rules of UrlUtils: address normalization, adding an https scheme, the
 * bare-scheme check and the site-name label.
 */
package app.document;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class UrlUtilsTest {
    @Test
    public void normalizeDropsQueryFragmentAndSlashAndLowercasesHost() {
        // Trims spaces, lowercases the scheme and host but keeps the path's case, and drops the
        // query, the fragment and the trailing slash.
        assertEquals("https://example.com/Path", UrlUtils.normalizeUrl("  HTTPS://Example.COM/Path/?q=1#top "));
        assertEquals("example.com", UrlUtils.normalizeUrl("Example.com/"));
        assertNull(UrlUtils.normalizeUrl("   "));
        assertNull(UrlUtils.normalizeUrl(null));
    }

    @Test
    public void schemesAndNames() {
        assertEquals("https://a.cn", UrlUtils.withHttpsScheme("a.cn"));
        assertEquals(true, UrlUtils.isBareScheme(null));
        assertEquals(false, UrlUtils.isBareScheme("ftp"));
        assertEquals("Baidu", UrlUtils.toSiteName("https://baidu.com/s"));
    }
}
