package app.document;

import androidx.appcompat.widget.ActionBarContextView;

import androidx.fragment.app.FragmentActivity;

import java.lang.ref.WeakReference;

public final class ThemeUpdater {
    public final Object target;
    public boolean paused;
    public int statusBarColor;

    /**
     * Here paused holds the dark flag and statusBarColor the color that applySystemBars reads.
     */
    public ThemeUpdater(FragmentActivity activity, boolean dark, int color) {
        this.paused = dark;
        this.statusBarColor = color;
        this.target = new WeakReference<>(activity);
    }

    // The ActionBarContextView listener role (second constructor, a/b/c) is out of the build.
}
