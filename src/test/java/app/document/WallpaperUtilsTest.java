/*
 * Covers three WallpaperUtils helpers: parsing an HTTP Range header against a content length,
 * picking a LAN IPv4 address, and decoding text bytes as UTF-8 or GB18030.
 */
package app.document;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import org.junit.Test;

public class WallpaperUtilsTest {
    /**
     * bits holds the first byte of the range and next the last, or null when the range is
     * open-ended.
     */
    private static void assertRange(long start, Long end, ByteRange range) {
        assertEquals(start, range.bits);
        assertEquals(end, range.next);
    }

    @Test
    public void parsesTheFirstByteRangeAgainstTheLength() {
        assertRange(0, 499L, WallpaperUtils.parseByteRange("bytes=0-499", 1000));
        // Case and surrounding spaces are ignored, and an open end leaves next null rather than
        // filling in 999.
        assertRange(900, null, WallpaperUtils.parseByteRange(" BYTES=900- ", 1000));
        // Only the first range is used, and its end of 5000 is clamped to the last byte, 999.
        assertRange(900, 999L, WallpaperUtils.parseByteRange("bytes=900-5000, 0-1", 1000));
        // A suffix range counts back from the end, 1000 - 200 = 800 up to 999; a suffix longer
        // than the content starts at 0.
        assertRange(800, 999L, WallpaperUtils.parseByteRange("bytes=-200", 1000));
        assertRange(0, 999L, WallpaperUtils.parseByteRange("bytes=-2000", 1000));
    }

    @Test
    public void rejectsBadOrUnservableRanges() {
        assertNull(WallpaperUtils.parseByteRange(null, 1000));
        assertNull(WallpaperUtils.parseByteRange("items=0-1", 1000));
        assertNull(WallpaperUtils.parseByteRange("bytes=abc-def", 1000));
        assertNull(WallpaperUtils.parseByteRange("bytes=12", 1000));
        // A start at or past the length, a zero-length suffix, or empty content all give null.
        assertNull(WallpaperUtils.parseByteRange("bytes=1000-", 1000));
        assertNull(WallpaperUtils.parseByteRange("bytes=-0", 1000));
        assertNull(WallpaperUtils.parseByteRange("bytes=0-1", 0));
    }

    @Test
    public void lanAddressIsAnUpNonLoopbackNonLinkLocalIpv4() throws Exception {
        // Builds the expected set from the same rules, since interfaces differ between machines;
        // when none qualify the helper must return null.
        Set<String> eligible = new HashSet<>();
        for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
            if (!nif.isUp() || nif.isLoopback()) continue;
            for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                if (address instanceof Inet4Address && !address.isLoopbackAddress() && !address.getHostAddress().startsWith("169.254.")) {
                    eligible.add(address.getHostAddress());
                }
            }
        }
        String chosen = WallpaperUtils.getLocalIpv4Address();
        if (eligible.isEmpty()) {
            assertNull(chosen);
        } else {
            assertTrue(chosen + " not in " + eligible, eligible.contains(chosen));
        }
    }

    @Test
    public void decodesUtf8WithBomAndFallsBackToGb18030() throws Exception {
        // The three BOM bytes are stripped before decoding, and bytes that fail as UTF-8 are read
        // as GB18030.
        assertEquals("héllo", WallpaperUtils.decodeText(new byte[]{(byte) 0xEF, (byte) 0xBB, (byte) 0xBF, 'h', (byte) 0xC3, (byte) 0xA9, 'l', 'l', 'o'}));
        assertEquals("中文", WallpaperUtils.decodeText("中文".getBytes("GB18030")));
        assertEquals("", WallpaperUtils.decodeText(new byte[0]));
    }
}
