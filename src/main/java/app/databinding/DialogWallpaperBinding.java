/*
 * Holds the views of the wallpaper picker dialog as final references given to the constructor: a
 * scrim, the card with its option list, the title and hint texts, and the cancel and reset
 * buttons.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;

/** View binding of the wallpaper picker dialog (layout dialog_wallpaper). */
public final class DialogWallpaperBinding {
    public final FrameLayout root;
    public final MaterialButton btnCancel;
    public final MaterialButton btnReset;
    public final LinearLayout card;
    public final LinearLayout optionList;
    public final View scrim;
    public final TextView tvHint;
    public final TextView tvTitle;

    /**
     * Arguments are stored as given, without null checks.
     */
    public DialogWallpaperBinding(FrameLayout root, MaterialButton btnCancel, MaterialButton btnReset, LinearLayout card,
                              LinearLayout optionList, View scrim, TextView tvHint, TextView tvTitle) {
        this.root = root;
        this.btnCancel = btnCancel;
        this.btnReset = btnReset;
        this.card = card;
        this.optionList = optionList;
        this.scrim = scrim;
        this.tvHint = tvHint;
        this.tvTitle = tvTitle;
    }
}
