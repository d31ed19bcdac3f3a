/*
 * Hands the bound LanService to a LanBridge and points the service's events back at that bridge. A
 * disconnect clears the bridge's reference.
 */
package app.lan;

import app.callbacks.EventDispatchLambda;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.tordarix.tiles.lan.LanService;

/** ServiceConnection that wires the bound [LanService] into its [LanBridge]. */
public final class LanServiceConnection implements ServiceConnection {

    public final LanBridge bridge;

    public LanServiceConnection(LanBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        // A binder of any other type leaves the bridge's service null, as if unbound.
        LanBinder binder = (service instanceof LanBinder) ? (LanBinder) service : null;
        LanService lanService = (binder != null) ? binder.service : null;
        bridge.service = lanService;
        if (lanService != null) {
            lanService.eventSink = new EventDispatchLambda(14, bridge);
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        // The next ensureService call then issues a new bind request.
        bridge.service = null;
    }
}
