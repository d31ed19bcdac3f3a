/*
 * Routes a click by $lambdaIndex: index 0 passes the bound tile to a click callback, and any other
 * index casts the currently selected media source to the device this listener was created for.
 */
package app.tiles.ui;

import android.view.View;
import android.widget.Toast;

import com.tordarix.tiles.tiles.data.TileEntity;

import app.cast.DevicePickerSheet;
import app.cast.DlnaDevice;
import app.cast.MediaItem;

import kotlin.jvm.functions.Function1;
import kotlin.collections.CollectionsKt;

/**
 * Click listeners selected by index: a tile click, or casting the selected
 * source to a device from the device picker.
 */
public final class TileClickListener2 implements View.OnClickListener {
    public final int $lambdaIndex;
    public final Object $this;
    /**
     * Second payload: a TileEntity for index 0 and a DlnaDevice otherwise.
     */
    public final Object $tile;

    public TileClickListener2(Object obj, int i, Object obj2) {
        this.$lambdaIndex = i;
        this.$this = obj;
        this.$tile = obj2;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.$lambdaIndex;
        Object obj = this.$tile;
        Object obj2 = this.$this;
        switch (i) {
            case 0:
                a3.g_2.e("$onClick", (Function1) obj2);
                a3.g_2.e("$tile", (TileEntity) obj);
                ((Function1) obj2).invoke((TileEntity) obj);
                break;
            default:
                DevicePickerSheet devicePickerSheet = (DevicePickerSheet) obj2;
                a3.g_2.e("this$0", devicePickerSheet);
                a3.g_2.e("$device", (DlnaDevice) obj);
                // getOrNull turns an out-of-range selectedIndex, such as -1 or any index into an
                // empty source list, into null instead of throwing.
                MediaItem mediaItem = (MediaItem) CollectionsKt.getOrNull(devicePickerSheet.sources, devicePickerSheet.selectedIndex);
                if (mediaItem == null) {
                    // With no valid source selected, a short toast is shown and nothing is sent to
                    // the view model.
                    Toast.makeText(devicePickerSheet.P(), 2131820655, 0).show();
                    break;
                } else {
                    devicePickerSheet.getViewModel().select(mediaItem, (DlnaDevice) obj);
                    break;
                }
        }
    }
}
