/*
 * Binder that holds a LanService reference for code that binds to it.
 */
package app.lan;

import android.os.Binder;

import com.tordarix.tiles.lan.LanService;

public final class LanBinder extends Binder {
    public final LanService service;

    public LanBinder(LanService lanService) {
        this.service = lanService;
    }
}
