/*
 * Checks that EmojiInitTask loads emoji metadata only when EmojiCompat has already been
 * configured, and that a failed load leaves the emoji sets empty.
 */
package app.emoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.emoji2.text.EmojiCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class EmojiInitTest {
    @Test
    public void initTaskLoadsOnlyAConfiguredEmojiCompat() {
        // Clears the process-wide EmojiCompat so the task first meets an unconfigured one; the
        // same reset at the end keeps the failed instance out of later tests.
        EmojiCompat.reset((EmojiCompat) null);
        new EmojiInitTask().run();
        assertTrue(!EmojiCompat.isConfigured());

        AtomicInteger loads = new AtomicInteger();
        ArchivePart failing = callback -> {
            loads.incrementAndGet();
            callback.onFailed(new IllegalStateException("no metadata"));
        };
        // The manual strategy stops init from loading, so the single load counted next comes from
        // the task.
        EmojiCompat.init(new EmojiViewHelper(failing).setMetadataLoadStrategy(EmojiCompat.LOAD_STRATEGY_MANUAL));
        assertEquals(0, loads.get());
        new EmojiInitTask().run();
        assertEquals(1, loads.get());
        assertEquals(EmojiCompat.LOAD_STATE_FAILED, EmojiCompat.get().getLoadState());
        assertTrue(EmojiSupportSets.emojiSets().isEmpty());
        EmojiCompat.reset((EmojiCompat) null);
    }
}
