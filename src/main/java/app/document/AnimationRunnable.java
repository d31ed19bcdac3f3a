/*
 * Deferred work for SearchBar: mode 0 is posted by SearchBar.open to slide the bar in, and any
 * other mode runs as the end action of SearchBar.close.
 */
package app.document;

import android.view.View;
import android.view.animation.DecelerateInterpolator;

// Mode 0: slide the search bar in, otherwise hide it after the close animation
public final class AnimationRunnable implements Runnable {
    public final int mode;
    public final SearchBar searchBar;

    public AnimationRunnable(SearchBar searchBar, int i) {
        this.mode = i;
        this.searchBar = searchBar;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                SearchBar searchBar = this.searchBar;
                // The state is rechecked because the runnable runs later; if the bar was closed or
                // disabled meanwhile, nothing animates.
                if (!searchBar.enabled || !searchBar.isOpen) {
                    break;
                } else {
                    View view = searchBar.container;
                    // Starts 8dp above its place, e.g. -16px at density 2, then drops in and fades
                    // up over 160ms.
                    view.setTranslationY(view.getResources().getDisplayMetrics().density * (-8.0f));
                    view.setAlpha(0.0f);
                    view.animate().translationY(0.0f).alpha(1.0f).setDuration(160L).setInterpolator(new DecelerateInterpolator()).start();
                    break;
                }
            default:
                SearchBar searchBar2 = this.searchBar;
                if (searchBar2.enabled && !searchBar2.isOpen) {
                    searchBar2.container.setVisibility(8);
                }
                searchBar2.visibilityListener.invoke(Boolean.FALSE);
                break;
        }
    }
}
