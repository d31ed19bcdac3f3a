package browser;

import android.content.ComponentCallbacks2;
import android.content.res.Configuration;

import app.document.WallpaperUtils;

/**
 * Gets the app's memory callbacks (TordaRixApp registers it). Once the UI is hidden, or memory
 * runs low, it drops the decoded wallpaper bitmap; the home screen decodes it again when shown.
 */
public final class MemoryTrimmer implements ComponentCallbacks2 {
    public static final MemoryTrimmer instance = new MemoryTrimmer();

    private MemoryTrimmer() {
    }

    @Override
    public final void onTrimMemory(int level) {
        if (level >= TRIM_MEMORY_UI_HIDDEN) {
            dropCaches();
        }
    }

    @Override
    public final void onLowMemory() {
        dropCaches();
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
    }

    private static void dropCaches() {
        synchronized (WallpaperUtils.cacheLock) {
            WallpaperUtils.wallpaperCache = null;
        }
    }
}
