/*
 * Drives a sheet for choosing a DLNA renderer and a media source and for controlling the running
 * cast through a lazily obtained CastManager. y inflates the layout and stores each child view in
 * binding. J then clears a stale FailedState, wires the refresh, add-by-address, pause, stop and
 * seek controls, draws the source rows, starts ObserveLifecycle, and asks CastManager to refresh
 * when no devices are known and no session is active. renderDevices and updateEmptyState redraw
 * the device list from CastManager's values, while renderSources draws the sources and marks
 * selectedIndex. binding is shared by all of them and exists only from y until A sets it to null.
 */
package app.cast;

import app.callbacks.BottomSheetExpander;
import app.callbacks.TaskRunner;
import app.databinding.DevicePickerBinding;
import app.document.ThemeColorizer;
import app.document.WallpaperUtils;
import app.browser.tasks.SeekBarChangeListener;
import app.tiles.ui.TileClickListener2;

import android.app.Dialog;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.ArraysKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import androidx.core.content.ContextCompat;
import app.view.ViewFinder;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;

public final class DevicePickerSheet extends R1.l_2 {
    /**
     * Holds the views found by y; it is null before y runs and after A, so every helper that reads
     * it must run in between.
     */
    public DevicePickerBinding binding;
    /**
     * MediaItem list drawn by renderSources; the empty default keeps the source group hidden until
     * a list is assigned.
     */
    public List sources = EmptyList.INSTANCE;
    /**
     * Index into sources whose row shows the marker icon; J resets it to 0.
     */
    public int selectedIndex;
    public boolean pendingRefresh;
    public DeviceState state;
    /**
     * Created on the first getValue through getViewModel, so CastManager is not obtained until a
     * method first asks for it.
     */
    public final Lazy viewModelLazy = LazyKt.lazy(new TaskRunner(17, this));

    public final CastManager getViewModel() {
        return (CastManager) viewModelLazy.getValue();
    }

    /**
     * Rebuilds the device rows from list: the old rows are removed, one row is inflated per
     * DlnaDevice in list order, and the empty-state text is refreshed at the end.
     */
    public static final void renderDevices(DevicePickerSheet devicePickerSheet, List list) {
        DevicePickerBinding devicePickerBinding = devicePickerSheet.binding;
        a3.g_2.b(devicePickerBinding);
        LinearLayout linearLayout = devicePickerBinding.listDevices;
        a3.g_2.d("listDevices", linearLayout);
        linearLayout.removeAllViews();
        // Read once before the loop from CastManager's current state; when it is null no row gets
        // the check mark, because the test below needs a non-null device.
        DlnaDevice device = ((DeviceState) devicePickerSheet.getViewModel().stateReader.getValue()).getDevice();
        Iterator it = list.iterator();
        while (it.hasNext()) {
            DlnaDevice dlnaDevice = (DlnaDevice) it.next();
            // Inflated with attachToRoot false, so the row joins the list only through addView
            // once all its children are found.
            View inflate = devicePickerSheet.j().inflate(2131427396, linearLayout, false);
            // i tracks the id being looked up, so the exception after the lookups names the first
            // child the row layout lacks.
            int i = 2131231051;
            ImageView imageView = (ImageView) ViewFinder.findChildViewById(inflate, 2131231051);
            if (imageView != null) {
                i = 2131231359;
                TextView textView = (TextView) ViewFinder.findChildViewById(inflate, 2131231359);
                if (textView != null) {
                    i = 2131231360;
                    TextView textView2 = (TextView) ViewFinder.findChildViewById(inflate, 2131231360);
                    if (textView2 != null) {
                        LinearLayout linearLayout2 = (LinearLayout) inflate;
                        textView.setText(dlnaDevice.getDisplayName());
                        String trim = dlnaDevice.manufacturer;
                        // manufacturer passes through i3.i.H0 and becomes null when the result is
                        // null or empty, so it drops out of the subtitle.
                        String obj = trim != null ? i3.i.H0(trim).toString() : null;
                        if (obj == null || obj.length() <= 0) {
                            obj = null;
                        }
                        String trim2 = dlnaDevice.modelName;
                        String obj2 = trim2 != null ? i3.i.H0(trim2).toString() : null;
                        // modelName is dropped on the same empty test and also when it equals
                        // friendlyName exactly.
                        if (obj2 == null || obj2.length() <= 0 || obj2.equals(dlnaDevice.friendlyName)) {
                            obj2 = null;
                        }
                        String hostName = dlnaDevice.getHostName();
                        // An empty host name is dropped as well, leaving only the non-null parts
                        // for the join below.
                        if (hostName.length() <= 0) {
                            hostName = null;
                        }
                        // The remaining parts keep their order, toMutableSet removes repeats while
                        // keeping first occurrences, and they are joined with " · " and no length
                        // limit: manufacturer Vendor, model X1 and host h give "Vendor · X1 · h",
                        // while Vendor, Vendor, h give "Vendor · h".
                        String joinToString = CollectionsKt.joinToString(CollectionsKt.toList(CollectionsKt.toMutableSet(ArraysKt.filterNotNull(new String[]{obj, obj2, hostName}))), " · ", "", "", -1, "...", null);
                        // When i3.i.j0 returns true for the joined text, the host name is shown
                        // instead.
                        if (i3.i.j0(joinToString)) {
                            joinToString = dlnaDevice.getHostName();
                        }
                        textView2.setText(joinToString);
                        // The check mark shows the device of the current session.
                        imageView.setVisibility(device != null && a3.g_2.a(device.usn, dlnaDevice.usn) ? 0 : 8);
                        // Each row's listener captures that row's own DlnaDevice together with the
                        // sheet.
                        linearLayout2.setOnClickListener(new TileClickListener2(devicePickerSheet, 1, dlnaDevice));
                        ThemeColorizer.applyCurrentTheme(linearLayout2);
                        linearLayout.addView(linearLayout2);
                        // continue skips the throw below for complete rows; reaching it means one
                        // of the three lookups returned null.
                        continue;
                    }
                }
            }
            throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
        }
        // Runs after the loop even for an empty list, passing CastManager's busy value; that
        // Boolean is unboxed into the boolean parameter.
        devicePickerSheet.updateEmptyState(list.isEmpty(), (Boolean) devicePickerSheet.getViewModel().busyReader.getValue());
    }

    /**
     * z shows the empty text when true (0 is View.VISIBLE, 8 is View.GONE), and z2 chooses which
     * of two string resources it displays.
     */
    public final void updateEmptyState(boolean z, boolean z2) {
        DevicePickerBinding devicePickerBinding = this.binding;
        a3.g_2.b(devicePickerBinding);
        TextView textView = devicePickerBinding.tvEmpty;
        a3.g_2.d("tvEmpty", textView);
        textView.setVisibility(z ? 0 : 8);
        DevicePickerBinding devicePickerBinding2 = this.binding;
        a3.g_2.b(devicePickerBinding2);
        devicePickerBinding2.tvEmpty.setText(z2 ? 2131820671 : 2131820654);
    }

    /**
     * Rebuilds the source rows from sources, labelling each as remote or local and marking the row
     * at selectedIndex; it changes neither selectedIndex nor sources.
     */
    public final void renderSources() {
        DevicePickerBinding devicePickerBinding = this.binding;
        a3.g_2.b(devicePickerBinding);
        devicePickerBinding.listSources.removeAllViews();
        DevicePickerBinding devicePickerBinding2 = this.binding;
        a3.g_2.b(devicePickerBinding2);
        View view = devicePickerBinding2.groupSource;
        a3.g_2.d("groupSource", view);
        int i = 0;
        // The source group is visible only when sources holds at least one item; "^ true" negates
        // isEmpty.
        view.setVisibility(this.sources.isEmpty() ^ true ? 0 : 8);
        Iterator it = this.sources.iterator();
        int i2 = i;
        while (it.hasNext()) {
            Object next = it.next();
            int i3 = i2 + 1;
            // i2 can only be negative after the int index overflows, which throwIndexOverflow
            // reports.
            if (i2 < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            MediaItem mediaItem = (MediaItem) next;
            LayoutInflater inflater = j();
            DevicePickerBinding devicePickerBinding3 = this.binding;
            a3.g_2.b(devicePickerBinding3);
            View inflate = inflater.inflate(2131427397, devicePickerBinding3.listSources, false);
            int i4 = 2131231045;
            ImageView imageView = (ImageView) ViewFinder.findChildViewById(inflate, 2131231045);
            if (imageView != null) {
                i4 = 2131231382;
                TextView textView = (TextView) ViewFinder.findChildViewById(inflate, 2131231382);
                if (textView != null) {
                    i4 = 2131231383;
                    TextView textView2 = (TextView) ViewFinder.findChildViewById(inflate, 2131231383);
                    if (textView2 != null) {
                        LinearLayout linearLayout = (LinearLayout) inflate;
                        textView2.setText(mediaItem.getTitle());
                        // RemoteItem and LocalItem each get their own string resource for the kind
                        // label.
                        if (mediaItem instanceof RemoteItem) {
                            textView.setText(n(2131820677));
                        } else {
                            // Any MediaItem other than RemoteItem or LocalItem stops the rendering
                            // with NoWhenBranchMatchedException.
                            if (!(mediaItem instanceof LocalItem)) {
                                throw new NoWhenBranchMatchedException();
                            }
                            textView.setText(n(2131820676));
                        }
                        // Only the row whose index equals selectedIndex shows the marker; an
                        // out-of-range selectedIndex marks none.
                        imageView.setVisibility(i2 == selectedIndex ? 0 : 8);
                        // The listener gets the row's own index i2, not the advanced i3, so it
                        // refers to this row's position in sources.
                        linearLayout.setOnClickListener(new SelectionClickListener(this, i2));
                        ThemeColorizer.applyCurrentTheme(linearLayout);
                        DevicePickerBinding devicePickerBinding4 = this.binding;
                        a3.g_2.b(devicePickerBinding4);
                        devicePickerBinding4.listSources.addView(linearLayout);
                        i2 = i3;
                        continue;
                    }
                }
            }
            throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i4)));
        }
    }

    /**
     * Formats seconds as hours:minutes:seconds with two-digit minimum fields, so 3725 gives
     * 01:02:05; any negative input gives "--:--".
     */
    public static String formatTime(int i) {
        if (i < 0) {
            return "--:--";
        }
        if (i < 0) {
            i = 0;
        }
        // Hours are not wrapped: 360000 seconds gives 100:00:00.
        String format = String.format("%02d:%02d:%02d", Arrays.copyOf(new Object[]{Integer.valueOf(i / 3600), Integer.valueOf((i % 3600) / 60), Integer.valueOf(i % 60)}, 3));
        return format;
    }

    /**
     * Sets the status indicator's background tint to colour resource i, resolved through
     * ContextCompat against the context P() returns.
     */
    public final void applyTint(int i) {
        DevicePickerBinding devicePickerBinding = this.binding;
        a3.g_2.b(devicePickerBinding);
        devicePickerBinding.statusIndicator.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(P(), i)));
    }

    @Override
    public final void A() {
        // binding is cleared before super.A(), so any later helper call that reads it finds null.
        this.binding = null;
        super.A();
    }

    @Override
    public final void H() {
        super.H();
        DevicePickerBinding devicePickerBinding = this.binding;
        a3.g_2.b(devicePickerBinding);
        ScrollView root = devicePickerBinding.root;
        a3.g_2.d("getRoot(...)", root);
        // Restyles the root ScrollView through WallpaperUtils.applyDialogTheme each time H runs,
        // after super.H().
        WallpaperUtils.applyDialogTheme(this, root);
    }

    @Override
    public final Dialog X(Bundle bundle) {
        // Takes the dialog from super.X and only adjusts its window and show listener.
        Dialog onCreateDialog = super.X(bundle);
        Window window = onCreateDialog.getWindow();
        if (window != null) {
            // ColorDrawable(0) gives a fully transparent background and a dim amount of 0 leaves
            // the screen behind undimmed; a null window skips both.
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setDimAmount(0.0f);
        }
        onCreateDialog.setOnShowListener(new BottomSheetExpander(1));
        return onCreateDialog;
    }

    @Override
    public final void J(View view, Bundle bundle) {
        a3.g_2.e("view", view);
        // A failure left over from an earlier attempt is cleared when the sheet opens.
        MutableStateFlow mutableStateFlow = getViewModel().state;
        if (((DeviceState) mutableStateFlow.getValue()) instanceof FailedState) {
            mutableStateFlow.setValue(IdleState.INSTANCE);
        }
        // Reset before renderSources so the first source, if any, gets the marker.
        this.selectedIndex = 0;
        DevicePickerBinding devicePickerBinding = this.binding;
        a3.g_2.b(devicePickerBinding);
        // The number passed to each ActionClickListener tells the actions apart: 0 refresh, 1 add
        // by address, 2 pause/resume, 3 stop.
        devicePickerBinding.btnRefresh.setOnClickListener(new ActionClickListener(this, 0));
        DevicePickerBinding devicePickerBinding2 = this.binding;
        a3.g_2.b(devicePickerBinding2);
        devicePickerBinding2.btnManual.setOnClickListener(new ActionClickListener(this, 1));
        DevicePickerBinding devicePickerBinding3 = this.binding;
        a3.g_2.b(devicePickerBinding3);
        devicePickerBinding3.btnPause.setOnClickListener(new ActionClickListener(this, 2));
        DevicePickerBinding devicePickerBinding4 = this.binding;
        a3.g_2.b(devicePickerBinding4);
        devicePickerBinding4.btnStop.setOnClickListener(new ActionClickListener(this, 3));
        DevicePickerBinding devicePickerBinding5 = this.binding;
        a3.g_2.b(devicePickerBinding5);
        devicePickerBinding5.seekCast.setOnSeekBarChangeListener(new SeekBarChangeListener(1, this));
        renderSources();
        new ObserveLifecycle(this).start();
        // Nothing found yet and no session running: start looking for devices.
        List list = (List) getViewModel().progress.getValue();
        if (list.isEmpty() && !getViewModel().isActive()) {
            getViewModel().refresh();
        }
    }

    @Override
    public final View y(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        a3.g_2.e("inflater", layoutInflater);
        // Inflates the layout without attaching it, then looks up each child in turn; i records
        // the id being searched so the final exception names the first missing one.
        View inflate = layoutInflater.inflate(2131427377, viewGroup, false);
        int i = 2131230867;
        MaterialButton materialButton = (MaterialButton) ViewFinder.findChildViewById(inflate, 2131230867);
        if (materialButton != null) {
            i = 2131230869;
            MaterialButton materialButton2 = (MaterialButton) ViewFinder.findChildViewById(inflate, 2131230869);
            if (materialButton2 != null) {
                i = 2131230870;
                MaterialButton materialButton3 = (MaterialButton) ViewFinder.findChildViewById(inflate, 2131230870);
                if (materialButton3 != null) {
                    i = 2131230875;
                    MaterialButton materialButton4 = (MaterialButton) ViewFinder.findChildViewById(inflate, 2131230875);
                    if (materialButton4 != null) {
                        i = 2131230884;
                        MaterialCardView materialCardView = (MaterialCardView) ViewFinder.findChildViewById(inflate, 2131230884);
                        if (materialCardView != null) {
                            i = 2131230950;
                            View findChildViewById = ViewFinder.findChildViewById(inflate, 2131230950);
                            if (findChildViewById != null) {
                                i = 2131231015;
                                LinearLayout linearLayout = (LinearLayout) ViewFinder.findChildViewById(inflate, 2131231015);
                                if (linearLayout != null) {
                                    i = 2131231070;
                                    LinearLayout linearLayout2 = (LinearLayout) ViewFinder.findChildViewById(inflate, 2131231070);
                                    if (linearLayout2 != null) {
                                        i = 2131231072;
                                        LinearLayout linearLayout3 = (LinearLayout) ViewFinder.findChildViewById(inflate, 2131231072);
                                        if (linearLayout3 != null) {
                                            i = 2131231200;
                                            ProgressBar progressBar = (ProgressBar) ViewFinder.findChildViewById(inflate, 2131231200);
                                            if (progressBar != null) {
                                                i = 2131231250;
                                                SeekBar seekBar = (SeekBar) ViewFinder.findChildViewById(inflate, 2131231250);
                                                if (seekBar != null) {
                                                    i = 2131231358;
                                                    // This TextView must exist but is not passed to the
                                                    // binding.
                                                    if (((TextView) ViewFinder.findChildViewById(inflate, 2131231358)) != null) {
                                                        i = 2131231363;
                                                        TextView textView = (TextView) ViewFinder.findChildViewById(inflate, 2131231363);
                                                        if (textView != null) {
                                                            i = 2131231364;
                                                            TextView textView2 = (TextView) ViewFinder.findChildViewById(inflate, 2131231364);
                                                            if (textView2 != null) {
                                                                i = 2131231378;
                                                                TextView textView3 = (TextView) ViewFinder.findChildViewById(inflate, 2131231378);
                                                                if (textView3 != null) {
                                                                    i = 2131231385;
                                                                    TextView textView4 = (TextView) ViewFinder.findChildViewById(inflate, 2131231385);
                                                                    if (textView4 != null) {
                                                                        i = 2131231386;
                                                                        TextView textView5 = (TextView) ViewFinder.findChildViewById(inflate, 2131231386);
                                                                        if (textView5 != null) {
                                                                            i = 2131231387;
                                                                            TextView textView6 = (TextView) ViewFinder.findChildViewById(inflate, 2131231387);
                                                                            if (textView6 != null) {
                                                                                ScrollView scrollView = (ScrollView) inflate;
                                                                                // The binding receives the root and the found views
                                                                                // in lookup order; the sheet's other methods read
                                                                                // them from here.
                                                                                this.binding = new DevicePickerBinding(scrollView, materialButton, materialButton2, materialButton3, materialButton4, materialCardView, findChildViewById, linearLayout, linearLayout2, linearLayout3, progressBar, seekBar, textView, textView2, textView3, textView4, textView5, textView6);
                                                                                a3.g_2.d("getRoot(...)", scrollView);
                                                                                return scrollView;
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; the message carries that view's resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
    }
}
