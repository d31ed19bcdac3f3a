/*
 * Click handler for the share sheet, where the variant picks the action. 0 runs the start callback
 * and 1 the stop callback, and both then close the sheet. 2 refreshes and resets the sharing
 * state. 3 passes the current url to the change listener. Any other value runs the close callback
 * and shows a share-stopped toast. Each callback is read from the fragment at click time and
 * skipped when null.
 */
package app.callbacks;

import android.view.View;
import android.widget.Toast;

import com.tordarix.tiles.R;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;


public final class ShareClickListener implements View.OnClickListener {
    public final int variant;
    public final ShareDialogFragment fragment;

    public ShareClickListener(ShareDialogFragment shareDialogFragment, int i) {
        this.variant = i;
        this.fragment = shareDialogFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.variant) {
            case 0: {
                ShareDialogFragment shareDialogFragment = this.fragment;
                Intrinsics.checkNotNullParameter(shareDialogFragment, "this$0");
                Function0 action = shareDialogFragment.startAction;
                if (action != null) {
                    action.invoke();
                }
                // The sheet closes even when no start callback is set.
                shareDialogFragment.closeSheet();
                return;
            }
            case 1: {
                ShareDialogFragment shareDialogFragment2 = this.fragment;
                Intrinsics.checkNotNullParameter(shareDialogFragment2, "this$0");
                Function0 action2 = shareDialogFragment2.stopAction;
                if (action2 != null) {
                    action2.invoke();
                }
                shareDialogFragment2.closeSheet();
                return;
            }
            case 2: {
                ShareDialogFragment shareDialogFragment3 = this.fragment;
                Intrinsics.checkNotNullParameter(shareDialogFragment3, "this$0");
                Function0 action3 = shareDialogFragment3.refreshAction;
                if (action3 != null) {
                    action3.invoke();
                }
                // Clears the sharing flag and url, then turns off the global enabled state before
                // updateVisibility runs, so the visibility update sees the reset values.
                shareDialogFragment3.sharing = false;
                shareDialogFragment3.url = null;
                ShareState.setEnabled(false);
                shareDialogFragment3.updateVisibility();
                return;
            }
            case 3: {
                ShareDialogFragment shareDialogFragment4 = this.fragment;
                Intrinsics.checkNotNullParameter(shareDialogFragment4, "this$0");
                // Nothing is passed on while url is null, for example right after a refresh has
                // cleared it.
                String url = shareDialogFragment4.url;
                if (url != null) {
                    Function1 clickCallback = shareDialogFragment4.changeListener;
                    if (clickCallback != null) {
                        clickCallback.invoke(url);
                    }
                }
                return;
            }
            default: {
                ShareDialogFragment shareDialogFragment5 = this.fragment;
                Intrinsics.checkNotNullParameter(shareDialogFragment5, "this$0");
                Function0 action5 = shareDialogFragment5.closeAction;
                if (action5 != null) {
                    action5.invoke();
                }
                // The toast is shown whether or not a close callback is set; 0 is
                // Toast.LENGTH_SHORT.
                Toast.makeText(shareDialogFragment5.requireHostContext(), R.string.share_stopped, 0).show();
                return;
            }
        }
    }
}
