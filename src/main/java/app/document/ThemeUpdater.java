package app.document;

import androidx.appcompat.widget.ActionBarContextView;

import java.lang.ref.WeakReference;

import app.views.W_2;

/**
 * The constructor decides the target type. The a, b and c callbacks cast target to
 * ActionBarContextView, so they apply only to the second constructor.
 */
public final class ThemeUpdater implements W_2 {
    public final Object target;
    public boolean paused;
    public int statusBarColor;

    /**
     * Here paused holds the dark flag and statusBarColor the color that applySystemBars reads.
     */
    public ThemeUpdater(h.h_2 activity, boolean dark, int color) {
        this.paused = dark;
        this.statusBarColor = color;
        this.target = new WeakReference<>(activity);
    }

    // Visibility animation listener for an action mode bar
    public ThemeUpdater(ActionBarContextView actionBarContextView) {
        // statusBarColor keeps its default of 0 unless set afterwards. a() passes it on.
        this.target = actionBarContextView;
        this.paused = false;
    }

    @Override
    public void a() {
        // After b(), completion does nothing until c() clears the flag again.
        if (this.paused) {
            return;
        }
        ActionBarContextView actionBarContextView = (ActionBarContextView)this.target;
        actionBarContextView.R = null;
        ActionBarContextView.b(actionBarContextView, this.statusBarColor);
    }

    @Override
    public void b() {
        this.paused = true;
    }

    @Override
    public void c() {
        ActionBarContextView.a((ActionBarContextView)this.target);
        this.paused = false;
    }
}
