// Out of the build: the appcompat AbsActionBarView.VisibilityAnimListener role of ThemeUpdater (implements W_2 = ViewPropertyAnimatorListener, whose real methods take a View; needs protected mVisibilityAnim and synthetic ActionBarContextView.a/b); nothing constructs it.
import app.views.W_2;

/**
 * The constructor decides the target type. The a, b and c callbacks cast target to
 * ActionBarContextView, so they apply only to the second constructor.
 */
public final class ThemeUpdater implements W_2 {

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
