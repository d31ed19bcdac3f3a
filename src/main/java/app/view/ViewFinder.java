package app.view;

import android.view.View;
import android.view.ViewGroup;


/** ViewBindings.findChildViewById under the written name (androidx.viewbinding is not served). */
public final class ViewFinder {
    private ViewFinder() {
    }

    /** Looks the id up among the root's descendants; null when there is none. */
    public static View findChildViewById(View root, int id) {
        if (!(root instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) root;
        int count = group.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = group.getChildAt(i).findViewById(id);
            if (view != null) {
                return view;
            }
        }
        return null;
    }
}
