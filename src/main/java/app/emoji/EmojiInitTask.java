package app.emoji;

import android.os.Trace;

import m0.h_2;

public final class EmojiInitTask implements Runnable {
    @Override
    public final void run() {
        try {
            int traceTag = h_2.a;
            Trace.beginSection("EmojiCompat.EmojiCompatInitializer.run");
            // Loading happens only if an EmojiCompat instance already exists.
            if (EmojiCompat.sInstance != null) {
                EmojiCompat.get().load();
            }
        } catch (Throwable e) {
            int traceTag = h_2.a;
            // The section is ended on both paths so begin and end stay paired.
            Trace.endSection();
            throw e;
        }
        Trace.endSection();
    }
}
