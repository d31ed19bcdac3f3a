/*
 * Extends Fragment with a constructor that takes the content layout, which the fragment inflates
 * as its view. It adds short accessors for the context, resources, inflater, strings, child
 * fragment manager and view lifecycle owner.
 */
package app.base;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;

/** androidx.fragment.app.Fragment under the written name, with the shrunk accessors its callers use. */
public class BaseFragment extends Fragment {
    public BaseFragment(int contentLayoutId) {
        super(contentLayoutId);
    }

    /**
     * Throws IllegalStateException when the fragment is not attached.
     */
    public final Context P() {
        return requireContext();
    }

    public final Resources m() {
        return getResources();
    }

    public final LayoutInflater j() {
        return getLayoutInflater();
    }

    public final LayoutInflater layoutInflater() {
        return getLayoutInflater();
    }

    public final String n(int resId) {
        return getString(resId);
    }

    public final String o(int resId, Object... formatArgs) {
        return getString(resId, formatArgs);
    }

    public final String formatString(int resId, Object... formatArgs) {
        return getString(resId, formatArgs);
    }

    /**
     * Returns the manager for fragments nested inside this one, not the manager this fragment
     * belongs to.
     */
    public final FragmentManager h() {
        return getChildFragmentManager();
    }

    public final LifecycleOwner p() {
        return getViewLifecycleOwner();
    }
}
