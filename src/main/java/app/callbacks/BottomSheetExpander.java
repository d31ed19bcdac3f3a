/*
 * Expands a bottom-sheet dialog fully once it is shown. When registered as a show listener, it
 * looks up the Material design_bottom_sheet view inside the dialog and takes its
 * BottomSheetBehavior. It then moves the sheet to the expanded state with the collapsed state
 * skipped. Both switch branches run the same steps.
 */
package app.callbacks;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import com.tordarix.tiles.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import kotlin.jvm.internal.Intrinsics;


public final class BottomSheetExpander implements DialogInterface.OnShowListener {
    /**
     * Chooses the switch branch in onShow; 0 and every other value lead to the same expansion.
     */
    public final int variant;

    public BottomSheetExpander(int i) {
        this.variant = i;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        Dialog dialog;
        View sheetView;
        BottomSheetBehavior behavior;
        switch (this.variant) {
            case 0:
                if (dialogInterface instanceof Dialog) {
                    dialog = (Dialog) dialogInterface;
                } else {
                    dialog = null;
                }
                // Returns without effect when the interface is not a Dialog or has no
                // design_bottom_sheet view.
                if (dialog != null && (sheetView = dialog.findViewById(com.google.android.material.R.id.design_bottom_sheet)) != null) {
                    behavior = BottomSheetBehavior.from(sheetView);
                    Intrinsics.checkNotNullExpressionValue(behavior, "from(...)");
                    behavior.setSkipCollapsed(true);
                    // 3 is BottomSheetBehavior.STATE_EXPANDED; because skipCollapsed is set, a
                    // later hide goes straight to hidden instead of stopping at the collapsed
                    // height.
                    behavior.setState(3);
                    return;
                }
                return;
            default:
                if (dialogInterface instanceof Dialog) {
                    dialog = (Dialog) dialogInterface;
                } else {
                    dialog = null;
                }
                if (dialog != null && (sheetView = dialog.findViewById(com.google.android.material.R.id.design_bottom_sheet)) != null) {
                    behavior = BottomSheetBehavior.from(sheetView);
                    Intrinsics.checkNotNullExpressionValue(behavior, "from(...)");
                    behavior.setSkipCollapsed(true);
                    behavior.setState(3);
                    return;
                }
                return;
        }
    }
}
