/*
 * Re-positions the folder popup on every global layout pass of the view tree this listener is
 * registered with, by calling the popup's updatePosition.
 */
package app.tiles.ui;

import android.view.ViewTreeObserver;

public final class PopupGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final FolderPopup owner;

    public PopupGlobalLayoutListener(FolderPopup owner) {
        this.owner = owner;
    }

    @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
    public final void onGlobalLayout() {
        FolderPopup popup = this.owner;
        a3.g_2.e("this$0", popup);
        popup.updatePosition();
    }
}
