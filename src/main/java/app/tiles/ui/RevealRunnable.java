/*
 * Runs one deferred action against a FolderPopupFragment, picked by kind. Kind 0 animates the
 * popup's root view from the fragment's anchor point into place and fades in a second view. Kind 1
 * dismisses the dialog and allows state loss. Any other kind calls the fragment's dismissAnimated.
 */
package app.tiles.ui;

import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import a3.g_2;

import androidx.fragment.app.DialogFragment;

import app.binding.FolderPopupBinding;

public final class RevealRunnable implements Runnable {
    public final int kind;
    public final FolderPopupFragment target;

    public RevealRunnable(FolderPopupFragment fragment, int kind) {
        this.kind = kind;
        this.target = fragment;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                // Animates the sheet from the anchor point to its resting position
                FolderPopupFragment popup = this.target;
                g_2.e("this$0", popup);
                // Does nothing if the fragment is no longer added or its binding is gone by the
                // time this runs.
                if (popup.isAdded()) {
                    FolderPopupBinding binding = popup.binding;
                    if (binding != null) {
                        int[] location = new int[2];
                        ((LinearLayout)binding.a).getLocationOnScreen(location);
                        // Finds the root's on-screen centre. For a 200x100 view at (300, 400), the
                        // centre is (400, 450).
                        float left = (float)location[0];
                        FolderPopupBinding current = popup.binding;
                        g_2.b(current);
                        float centerX = left + (float)((LinearLayout)current.a).getWidth() / 2.0F;
                        float top = (float)location[1];
                        current = popup.binding;
                        g_2.b(current);
                        float centerY = top + (float)((LinearLayout)current.a).getHeight() / 2.0F;
                        // The offsets move that centre onto the anchor. An anchor at (100, 200)
                        // gives (-300, -250). They are stored on the fragment and applied as the
                        // starting translation.
                        popup.collapseTargetX = popup.anchorX - centerX;
                        popup.collapseTargetY = popup.anchorY - centerY;
                        current = popup.binding;
                        g_2.b(current);
                        ((LinearLayout)current.a).setTranslationX(popup.collapseTargetX);
                        current = popup.binding;
                        g_2.b(current);
                        ((LinearLayout)current.a).setTranslationY(popup.collapseTargetY);
                        current = popup.binding;
                        g_2.b(current);
                        ((LinearLayout)current.a).animate().translationX(0.0F).translationY(0.0F).scaleX(1.0F).scaleY(1.0F).alpha(1.0F).setDuration(220L).setInterpolator(new DecelerateInterpolator()).start();
                        current = popup.binding;
                        g_2.b(current);
                        ((View)current.d).animate().alpha(1.0F).setDuration(180L).start();
                    }
                }
                break;
            case 1:
                DialogFragment dialogFragment = this.target;
                g_2.e("this$0", dialogFragment);
                // This dismiss variant does not throw when the fragment's state has already been
                // saved.
                dialogFragment.dismissAllowingStateLoss();
                break;
            default:
                FolderPopupFragment closing = this.target;
                g_2.e("this$0", closing);
                // Every kind other than 0 and 1 ends up here.
                closing.dismissAnimated();
        }
    }
}
