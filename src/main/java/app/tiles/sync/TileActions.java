/*
 * Runs one of several callbacks chosen by kind, and each reads receiver and payload as different
 * types. The callbacks test a URL, move a tile to another page, cancel a signal and job, remove a
 * Handler callback, report a cast connection, or re-enable a view and close a dialog. Kinds 2 and
 * 3 throw UnsupportedOperationException.
 */
package app.tiles.sync;

import android.os.Bundle;
import android.os.CancellationSignal;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.tordarix.tiles.R;
import com.tordarix.tiles.tiles.data.TileEntity;
import com.tordarix.tiles.tiles.ui.TilesFragment;

import app.cast.DevicePickerSheet;
import app.cast.DlnaDevice;
import app.databinding.SearchBinding;
import app.tiles.model.MemberListItem;
import app.tiles.model.PlaceholderItem;
import app.tiles.model.SingleTileItem;
import app.tiles.pages.MoveResult;


import kotlinx.coroutines.Job;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import kotlin.Unit;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

/**
 * A one-argument Kotlin lambda whose branch is fixed at construction; invoke returns a Boolean for
 * kind 0 and Unit for the other kinds that return.
 */
public final class TileActions extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final int kind;
    public final Object receiver;
    /**
     * Extra data for the branch: the URL to compare, the moved TileEntity, a Job, a Runnable, a
     * result callback or a dialog.
     */
    public final Object payload;

    public TileActions(Object receiver, int i, Object payload) {
        super(1);
        this.kind = i;
        this.receiver = receiver;
        this.payload = payload;
    }

    @Override
    public final Object invoke(Object obj) {
        MoveResult moveResult;
        LinearLayoutManager linearLayoutManager = null;
        boolean z = false;
        kotlin.Unit unit = Unit.INSTANCE;
        Object payload = this.payload;
        Object target = this.receiver;
        switch (this.kind) {
            // Yields true only when the argument starts with "http" in any letter case and its
            // normalized form differs from the normalized payload.
            case 0:
                String it = (String) obj;
                a3.g_2.e("it", it);
                if (StringsKt.startsWith(it, "http", true)) {
                    TileRepository tileRepository = (TileRepository) target;
                    if (!StringsKt.equals(tileRepository.normalizeUrl(it), tileRepository.normalizeUrl((String) payload), false)) {
                        z = true;
                    }
                }
                return Boolean.valueOf(z);
            // The argument is a page offset such as +1 or -1; nothing happens when columnCount is
            // not positive or no item in allPages matches the tile.
            case 1:
                int intValue = ((Number) obj).intValue();
                SingleTileItem tileItem = new SingleTileItem((TileEntity) payload);
                TilesFragment fragment = (TilesFragment) target;
                if (fragment.columnCount <= 0) {
                    return unit;
                }
                List items = fragment.allPages;
                Iterator it2 = items.iterator();
                int i = 0;
                while (true) {
                    if (!it2.hasNext()) {
                        i = -1;
                        break;
                    } else if (((MemberListItem) it2.next()).isSameItem(tileItem)) {
                        break;
                    } else {
                        i++;
                    }
                }
                if (i < 0) {
                    return unit;
                }
                // i2 is the number of tiles per page, so the tile's current page is i / i2.
                int i2 = fragment.columnCount;
                int size = fragment.pages.size();
                if (i2 <= 0 || i < 0 || i >= items.size()) {
                    moveResult = null;
                } else {
                    // Move the tile to a placeholder on the target page, or insert it at that page's edge.
                    int h = RangesKt.coerceIn((i / i2) + intValue, 0, Math.max(0, size - 1));
                    // There is no move when clamping leaves the page unchanged, such as +1 on the
                    // last page, or when the target page starts past the list end.
                    if (h != i / i2 && h * i2 < items.size()) {
                        int min = Math.min(i2 + (h * i2), items.size());
                        Iterator it3 = RangesKt.until(h * i2, min).iterator();
                        Object next = null;
                        while (true) {
                            if (!it3.hasNext()) {
                                break;
                            }
                            Object next2 = it3.next();
                            if (items.get(((Number) next2).intValue()) instanceof PlaceholderItem) {
                                next = next2;
                                break;
                            }
                        }
                        Integer num = (Integer) next;
                        if (num != null) {
                            // The old slot gets a new PlaceholderItem and the placeholder's slot
                            // gets the tile, so the list size stays the same.
                            ArrayList arrayList = new ArrayList<>(items);
                            arrayList.set(i, new PlaceholderItem(i));
                            arrayList.set(num.intValue(), items.get(i));
                            moveResult = new MoveResult(arrayList, i, num.intValue(), h, false);
                        } else {
                            // With no free slot, the tile is removed and reinserted at the target
                            // page's last slot when moving forward or its first slot when moving
                            // back. For example, with 12 items and the tile at 5 moving to page 2,
                            // it lands at 11, the new end.
                            ArrayList arrayList2 = new ArrayList<>(items);
                            MemberListItem memberListItem = (MemberListItem) arrayList2.remove(i);
                            int h2 = RangesKt.coerceIn(intValue >= 0 ? min - 1 : h * i2, 0, arrayList2.size());
                            arrayList2.add(h2, memberListItem);
                            moveResult = new MoveResult(arrayList2, i, h2, h, true);
                        }
                    } else {
                        moveResult = null;
                    }
                }
                if (moveResult == null) {
                    return unit;
                }
                // The new list goes to allPages, the view model and setPages before the pager
                // scrolls to moveResult.position, which also becomes currentPage.
                List newItems = moveResult.items;
                fragment.allPages = newItems;
                fragment.getViewModel().replaceTiles((ArrayList) newItems);
                fragment.setPages(newItems);
                SearchBinding binding = fragment.binding;
                a3.g_2.b(binding);
                Object layoutManager = binding.rvPages.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    linearLayoutManager = (LinearLayoutManager) layoutManager;
                }
                int i3 = moveResult.position;
                if (linearLayoutManager != null) {
                    linearLayoutManager.scrollToPositionWithOffset(i3, 0);
                }
                fragment.currentPage = i3;
                fragment.updatePageDots();
                return unit;
            case 2, 3: throw new UnsupportedOperationException(); // navigation internals: out of the build (leftout/)
            // Cancels the CancellationSignal only if one was given, then cancels the Job with no
            // cause; the Throwable is ignored.
            case 4:
                Throwable th = (Throwable) obj;
                CancellationSignal cancellationSignal = (CancellationSignal) target;
                if (cancellationSignal != null) {
                    cancellationSignal.cancel();
                }
                ((Job) payload).cancel((java.util.concurrent.CancellationException) null);
                return unit;
            case 5:
                Throwable th2 = (Throwable) obj;
                // The receiver is the Handler itself: kotlinx's HandlerContext keeps its handler private.
                ((android.os.Handler) target).removeCallbacks((Runnable) payload);
                return unit;
            // Acts only when devicePickerSheet.s() is true; otherwise neither a toast nor the
            // callback runs.
            case 6:
                DlnaDevice dlnaDevice = (DlnaDevice) obj;
                DevicePickerSheet devicePickerSheet = (DevicePickerSheet) target;
                if (devicePickerSheet.s()) {
                    if (dlnaDevice != null) {
                        String string = devicePickerSheet.o(R.string.cast_connected_to, dlnaDevice.getDisplayName());
                        a3.g_2.d("getString(...)", string);
                        Toast.makeText(devicePickerSheet.P(), string, 0).show();
                        // After a connection, the device list is redrawn from the view model's
                        // current devices value.
                        DevicePickerSheet.renderDevices(devicePickerSheet, (List) devicePickerSheet.getViewModel().devices.getValue());
                    } else {
                        Toast.makeText(devicePickerSheet.P(), R.string.cast_failed, 0).show();
                    }
                    // The payload callback gets true when a device connected and false when the
                    // argument is null.
                    Boolean valueOf = Boolean.valueOf(dlnaDevice != null);
                    ((kotlin.jvm.functions.Function1) payload).invoke(valueOf);
                    return unit;
                }
                return unit;
            // Re-enables the view in every case, but dismisses the dialog only when the result is
            // true.
            default:
                boolean booleanValue = ((Boolean) obj).booleanValue();
                ((View) target).setEnabled(true);
                if (booleanValue) {
                    ((AlertDialog) payload).dismiss();
                }
                return unit;
        }
    }
}
