/*
 * Handles clicks on two cast bar buttons, chosen by kind: 0 toggles pause through the controller's
 * CastManager, and any other value cancels the controller's uiHandler and hides the bar.
 */
package app.browser.tasks;

import android.view.View;

public final class PlayerClickListener implements View.OnClickListener {
    public final int kind;
    public final CastBarController owner;

    public PlayerClickListener(CastBarController folderListAdapter, int i) {
        this.kind = i;
        this.owner = folderListAdapter;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                CastBarController folderListAdapter = this.owner;
                a3.g_2.e("this$0", folderListAdapter);
                folderListAdapter.castManager.togglePause();
                return;
            }
            default: {
                CastBarController folderListAdapter = this.owner;
                a3.g_2.e("this$0", folderListAdapter);
                // The handler is cancelled first, and the bar is then hidden at once rather than
                // through the delayed hide.
                folderListAdapter.uiHandler.cancel();
                folderListAdapter.hide();
                return;
            }
        }
    }
}
