/*
 * Routes a bottom-sheet dialog fragment's lifecycle callbacks through overridable hooks. Short
 * accessors expose the context, inflater, strings, view lifecycle owner and attachment state.
 */
package R1;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/** BottomSheetDialogFragment under the written name; real callbacks call the shrunk A, H, X, J, y, whose defaults call super. */
public class l_2 extends BottomSheetDialogFragment {
    @Override
    public void onDestroyView() {
        A();
    }

    /**
     * An override of A or H must still call these defaults: Fragment requires its super
     * onDestroyView and onStart to run, and throws SuperNotCalledException otherwise.
     */
    public void A() {
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        H();
    }

    public void H() {
        super.onStart();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return X(savedInstanceState);
    }

    /**
     * The default builds the bottom-sheet dialog; an override that returns some other Dialog loses
     * the sheet behaviour.
     */
    public Dialog X(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        J(view, savedInstanceState);
    }

    public void J(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return y(inflater, container, savedInstanceState);
    }

    public View y(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * requireContext throws IllegalStateException when the fragment is not attached; check s first
     * in callbacks that may run after detachment.
     */
    public final Context P() {
        return requireContext();
    }

    public final LayoutInflater j() {
        return getLayoutInflater();
    }

    public final String n(int resId) {
        return getString(resId);
    }

    public final String o(int resId, Object... formatArgs) {
        return getString(resId, formatArgs);
    }

    /**
     * getViewLifecycleOwner throws when the fragment has no view, so p is only usable between
     * onCreateView and onDestroyView.
     */
    public final LifecycleOwner p() {
        return getViewLifecycleOwner();
    }

    public final boolean s() {
        return isAdded();
    }
}
