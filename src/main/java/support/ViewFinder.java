package support;

import android.view.View;

import androidx.fragment.app.DialogFragment;

/**
 * Child-view lookup for the view bindings, and the action sheet currently shown (set in its
 * onStart, cleared in onDestroyView) so that a drag can close it.
 */
public final class ViewFinder {
    public static DialogFragment activeSheet;

    private ViewFinder() {
    }

    /**
     * Emoji code point sequences excluded from replacement (EmojiSupportSets). The served emoji2
     * (1.2.0) keeps no exclusion list, so the set is empty.
     */
    public static java.util.Set<int[]> getExcludedSets() {
        return java.util.Collections.emptySet();
    }

    public static View findChildViewById(View rootView, int id) {
        return app.view.ViewFinder.findChildViewById(rootView, id);
    }
}
