/*
 * Checks entries of the Data Matrix version table by index: the total codewords for three symbol
 * sizes, and that index 6 prints as "7".
 */
package app.qrcode.version;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class VersionTest {
    @Test
    public void totalCodewordsFollowTheDataMatrixTable() {
        assertEquals(8, Version.VERSIONS[0].totalCodewords);      // 10x10
        assertEquals(288, Version.VERSIONS[14].totalCodewords);   // 52x52: 2 blocks of 102 + 42
        assertEquals(2178, Version.VERSIONS[23].totalCodewords);  // 144x144: two block groups
        assertEquals("7", Version.VERSIONS[6].toString());
    }
}
