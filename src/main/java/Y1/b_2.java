package Y1;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

/** MaterialAlertDialogBuilder under the written name: k setTitle, i/j negative/positive button, f create, h show. */
public class b_2 extends MaterialAlertDialogBuilder {
    public b_2(Context context, int overrideThemeResId) {
        super(context, overrideThemeResId);
    }

    public final MaterialAlertDialogBuilder k(int titleId) {
        return setTitle(titleId);
    }

    public final MaterialAlertDialogBuilder i(int textId, DialogInterface.OnClickListener listener) {
        return setNegativeButton(textId, listener);
    }

    public final MaterialAlertDialogBuilder j(int textId, DialogInterface.OnClickListener listener) {
        return setPositiveButton(textId, listener);
    }

    public final AlertDialog f() {
        return create();
    }

    public final AlertDialog h() {
        return show();
    }
}
