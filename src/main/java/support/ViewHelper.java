package support;

import android.view.View;

public final class ViewHelper {
    private ViewHelper() {
    }

    /** Looks the id up among the root's descendants; null when there is none. */
    public static View findChildViewById(View root, int id) {
        return app.view.ViewFinder.findChildViewById(root, id);
    }
}
