package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;

/**
 * View binding of the wallpaper picker dialog (layout 0x7f0b0037). PickerAction reads the views by
 * position ({@code a}..{@code e}) and WallpaperOptionClickListener reads the option list as
 * {@code rows}; SwitchTask reads the card as {@code panel}.
 */
public final class FolderPopupBinding {
    public final FrameLayout root;
    public final MaterialButton btnCancel;
    public final MaterialButton btnReset;
    public final LinearLayout card;
    public final LinearLayout panel;
    public final LinearLayout optionList;
    public final LinearLayout rows;
    public final View scrim;
    public final TextView tvHint;
    public final TextView tvTitle;
    public final MaterialButton a;
    public final MaterialButton b;
    public final LinearLayout c;
    public final LinearLayout d;
    public final View e;

    public FolderPopupBinding(FrameLayout root, MaterialButton btnCancel, MaterialButton btnReset, LinearLayout card,
                              LinearLayout optionList, View scrim, TextView tvHint, TextView tvTitle) {
        this.root = root;
        this.btnCancel = btnCancel;
        this.btnReset = btnReset;
        this.card = card;
        this.panel = card;
        this.optionList = optionList;
        this.rows = optionList;
        this.scrim = scrim;
        this.tvHint = tvHint;
        this.tvTitle = tvTitle;
        this.a = btnCancel;
        this.b = btnReset;
        this.c = card;
        this.d = optionList;
        this.e = scrim;
    }
}
