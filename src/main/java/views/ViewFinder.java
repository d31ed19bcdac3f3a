package views;

import android.view.View;

public final class ViewFinder {
    private ViewFinder() {
    }

    /** Looks the id up among the root's descendants; null when there is none. */
    public static View find(View root, int id) {
        return app.view.ViewFinder.findChildViewById(root, id);
    }
}
