/*
 * Cleans up after the folder popup closes. It detaches the popup's layout listener from the
 * anchor's view tree, clears the popup's anchor and window references, then runs the popup's
 * dismiss callback.
 */
package app.tiles.ui;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.PopupWindow;

public final class PopupDismissListener implements PopupWindow.OnDismissListener {

    public final FolderPopup owner;

    public PopupDismissListener(FolderPopup owner) {
        this.owner = owner;
    }

    @Override // android.widget.PopupWindow.OnDismissListener
    public final void onDismiss() {
        FolderPopup popup = this.owner;
        a3.g_2.e("this$0", popup);
        View view = popup.anchorView;
        if (view != null) {
            ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
            // Removing a listener from a ViewTreeObserver that is no longer alive throws, so this
            // check keeps dismissal from crashing once the anchor's tree has gone.
            if (viewTreeObserver != null && viewTreeObserver.isAlive()) {
                viewTreeObserver.removeOnGlobalLayoutListener(popup.touchListener);
            }
        }
        // Both references are cleared before the callback runs, so the callback already sees the
        // popup as closed.
        popup.anchorView = null;
        popup.popupWindow = null;
        popup.onDismiss.invoke();
    }
}
