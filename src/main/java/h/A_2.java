package h;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/** AppCompatDialogFragment under the written name; real callbacks call the shrunk A, H, X, x, whose defaults call super. */
public class A_2 extends AppCompatDialogFragment {
    @Override
    public void onDestroyView() {
        A();
    }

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

    public Dialog X(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        x(savedInstanceState);
    }

    public void x(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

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

    public final FragmentActivity g() {
        return getActivity();
    }

    /** The shrunk dismissAllowingStateLoss: a close animation may end after the screen's state is saved. */
    public final void V() {
        dismissAllowingStateLoss();
    }

    /** The library's dismissInternal is private; its public forms play the part. */
    public final void W(boolean allowStateLoss, boolean fromOnDismiss) {
        if (allowStateLoss) {
            dismissAllowingStateLoss();
        } else {
            dismiss();
        }
    }

    public final void S(Bundle args) {
        setArguments(args);
    }

    public final void a0(FragmentManager manager, String tag) {
        show(manager, tag);
    }
}
