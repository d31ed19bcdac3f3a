package a;

import android.view.View;

import app.view.ViewFinder;

/** ViewBindings.findChildViewById under its shrunk name (androidx.viewbinding is not served). */
public final class a_2 {
    private a_2() {
    }

    public static View o(View rootView, int id) {
        return ViewFinder.findChildViewById(rootView, id);
    }
}
