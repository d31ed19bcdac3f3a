/*
 * Checks ShareSession codes. create(app, false) returns the stored code, and create(app, true)
 * makes a new one that later false calls reuse. The constructor keeps a given code only if it has
 * eight characters from the regex's alphabet, which leaves out i, l, o, 0 and 1.
 */
package app.callbacks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Share codes: kept across sessions unless a new link is asked for; invalid codes are replaced. */
@RunWith(RobolectricTestRunner.class)
public class ShareSessionTest {

    @Test
    public void codeIsReusedUntilANewLinkIsAsked() {
        Application app = RuntimeEnvironment.getApplication();
        ShareSession first = ShareSession.create(app, false);
        assertTrue(first.code.matches("[abcdefghjkmnpqrstuvwxyz23456789]{8}"));
        assertEquals(first.code, ShareSession.create(app, false).code);
        ShareSession fresh = ShareSession.create(app, true);
        assertNotEquals(first.code, fresh.code);
        assertEquals(fresh.code, ShareSession.create(app, false).code);
        assertEquals("http://h:1/s/" + fresh.code + "/", fresh.buildUrl("h", 1));
    }

    @Test
    public void invalidCodesAreReplaced() {
        assertEquals("abcd2345", new ShareSession("abcd2345").code);
        // 'l' is outside the alphabet and "abc" is too short, so both are replaced by a generated
        // eight-character code.
        assertNotEquals("abcd234l", new ShareSession("abcd234l").code);
        assertEquals(8, new ShareSession("abc").code.length());
    }
}
