/*
 * Reacts to navigation changes in MainActivity's NavController, with mode choosing the behaviour.
 * Mode 0 posts the deferred privacy consent once the user first lands off the home screen. Any
 * other mode refreshes the share button on every change and ends an active cast whenever the
 * destination is neither the discovery nor the receivers screen.
 */
package app.tiles;

import androidx.navigation.NavController;
import androidx.navigation.NavDestination;

import android.os.Bundle;
import android.widget.Toast;

import app.cast.CastManager;
import app.cast.ResetCoroutineKt;

import com.tordarix.tiles.MainActivity;
import com.tordarix.tiles.R;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;


public final class NavDestinationListener implements NavController.OnDestinationChangedListener {
    public final int mode;
    public final MainActivity this$0;

    public NavDestinationListener(MainActivity mainActivity, int i) {
        this.mode = i;
        this.this$0 = mainActivity;
    }

    public final void onDestinationChanged(NavController navResultSender, NavDestination tileSource, Bundle arguments) {
        MainActivity mainActivity = this.this$0;
        switch (this.mode) {
            case 0:
                int i = MainActivity.RESERVED_FLAG;
                a3.g_2.e("this$0", mainActivity);
                a3.g_2.e("<anonymous parameter 0>", navResultSender);
                a3.g_2.e("destination", tileSource);
                // The consent is deferred only when pendingConsent is set and the destination is not
                // home. Clearing the flag first means later navigations don't post it again. Mode
                // 2 reaches the consent branch.
                if (tileSource.getId() != R.id.nav_home && mainActivity.pendingConsent) {
                    mainActivity.pendingConsent = false;
                    // post queues the consent runnable on the UI thread, so it runs after this
                    // navigation callback returns.
                    mainActivity.getWindow().getDecorView().post(new DelayedActivityAction(mainActivity, 2));
                    return;
                }
                return;
            default:
                int i2 = MainActivity.RESERVED_FLAG;
                a3.g_2.e("this$0", mainActivity);
                a3.g_2.e("<anonymous parameter 0>", navResultSender);
                a3.g_2.e("destination", tileSource);
                mainActivity.updateShareButtonVisibility();
                int i3 = tileSource.getId();
                // Only the discovery and receivers screens keep a cast running; leaving for any
                // other screen stops an active one.
                if (i3 != R.id.nav_discovery && i3 != R.id.nav_receivers) {
                    CastManager instance = CastManager.Companion.getInstance(mainActivity);
                    if (instance.isActive()) {
                        // launch returns at once, so the toast shows before the reset coroutine in
                        // the manager's own scope has finished.
                        BuildersKt.launch(instance.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> ResetCoroutineKt.resetCoroutine(instance, continuation));
                        Toast.makeText(mainActivity, R.string.cast_ended, 0).show();
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
