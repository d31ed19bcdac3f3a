/*
 * Adds one-letter shorthands that forward straight to the Fragment API: parent fragment manager,
 * context, view lifecycle owner, activity, startActivity and string lookup.
 */
package fragment;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;

/** androidx.fragment.app.Fragment under the written name, with the shrunk accessors its callers use. */
public class BaseFragment extends Fragment {
    /**
     * The layout id lets Fragment's default onCreateView inflate that layout.
     */
    public BaseFragment(int contentLayoutId) {
        super(contentLayoutId);
    }

    public final FragmentManager l() {
        return getParentFragmentManager();
    }

    /**
     * requireContext throws when the fragment is not attached, whereas g() can return null.
     */
    public final Context P() {
        return requireContext();
    }

    /**
     * getViewLifecycleOwner throws when the fragment has no view, before onCreateView or after
     * onDestroyView.
     */
    public final LifecycleOwner p() {
        return getViewLifecycleOwner();
    }

    public final FragmentActivity g() {
        return getActivity();
    }

    public final void T(Intent intent) {
        startActivity(intent);
    }

    public final String o(int resId, Object... formatArgs) {
        return getString(resId, formatArgs);
    }

    public final String n(int resId) {
        return getString(resId);
    }
}
