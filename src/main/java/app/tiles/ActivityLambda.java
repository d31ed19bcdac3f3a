/*
 * A no-argument Kotlin function bound to MainActivity, whose mode field picks what invoke does:
 * mode 0 yields a gesture distance, and any other mode keeps the screen-awake hold in step with
 * the share connection, then refreshes the share button.
 */
package app.tiles;

import android.view.ViewConfiguration;

import app.callbacks.ShareState;

import app.document.ScreenAwakeHelper;

import com.tordarix.tiles.MainActivity;
import com.tordarix.tiles.share.ShareCastService;
import kotlin.Unit;

public final class ActivityLambda extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final int mode;
    public final MainActivity this$0;

    public ActivityLambda(MainActivity mainActivity, int i) {
        super(0);
        this.mode = i;
        this.this$0 = mainActivity;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                // Twice the scaled touch slop, boxed as a Float: a slop of 8 px gives 16.0.
                return Float.valueOf(ViewConfiguration.get(this.this$0).getScaledTouchSlop() * 2.0f);
            default:
                ShareCastService shareCastService = ShareState.service;
                ShareCastService shareCastService2 = ShareState.service;
                // A null service counts as disconnected, so the "share" hold is released whether
                // there is no service or it exists but is not connected.
                if (shareCastService2 == null || !shareCastService2.isConnected()) {
                    ScreenAwakeHelper.INSTANCE.release(this.this$0, "share");
                } else {
                    ScreenAwakeHelper.INSTANCE.acquire(this.this$0, "share");
                }
                MainActivity mainActivity = this.this$0;
                int i = MainActivity.RESERVED_FLAG;
                mainActivity.updateShareButtonVisibility();
                return Unit.INSTANCE;
        }
    }
}
