/*
 * Lets Discovery call back into a LanService through a no-argument function. One instance supplies
 * the device id, name and session metadata used for heartbeats. Another forwards a fixed
 * peers_changed JSON event to the service's event sink.
 */
package app.lan;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;
import app.tasks.CloseUtil;

import com.tordarix.tiles.lan.LanService;

import org.json.JSONObject;

public final class LanPeersTask extends Lambda implements Function0 {
    // 0 builds this device's info; any other value reports a change of the peer list
    public final int kind;
    public final LanService service;

    public LanPeersTask(LanService lanService, int i) {
        super(0);
        this.kind = i;
        this.service = lanService;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        LanService lanService = this.service;
        switch (this.kind) {
            case 0:
                Function0 actionSessionStore = lanService.sessionStore;
                // Metadata is null when no session store is set, and Discovery then sends it as
                // JSON null.
                JSONObject jSONObject = actionSessionStore != null ? (JSONObject) actionSessionStore.invoke() : null;
                String strDeviceId = CloseUtil.deviceId(lanService);
                String strDeviceName = CloseUtil.deviceName(lanService);
                return new Self(strDeviceId, strDeviceName, jSONObject);
            default:
                // With no event sink registered, the change is dropped. Either way, the call
                // returns Unit.
                Function1 clickCallback = lanService.eventSink;
                if (clickCallback != null) {
                    clickCallback.invoke("{\"event\":\"peers_changed\"}");
                }
                return Unit.INSTANCE;
        }
    }
}
