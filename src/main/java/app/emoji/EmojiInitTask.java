/*
 * Loads EmojiCompat metadata, only when EmojiCompat is configured, inside a trace section that is
 * ended before any failure is rethrown.
 */
package app.emoji;

import android.os.Trace;

import androidx.emoji2.text.EmojiCompat;

public final class EmojiInitTask implements Runnable {
    @Override
    public final void run() {
        try {
            Trace.beginSection("EmojiCompat.EmojiCompatInitializer.run");
            if (EmojiCompat.isConfigured()) {
                EmojiCompat.get().load();
            }
        } catch (Throwable e) {
            Trace.endSection();
            throw e;
        }
        Trace.endSection();
    }
}
