/*
 * Collects flow values and routes each one by kind to a different target. Kind 0 paints a
 * DeviceState onto a BrowserFragment's cast bar. Kind 1 makes CastManager start or stop the
 * service from its lazyHandler intent and take or release its Wi-Fi and wake locks. Any other kind
 * pushes a DownloadEntity list into DownloadsFragment, its adapter, its selection and its
 * auto-hide flag. The cast bar path shares the seeking flag with SeekBarChangeListener.
 */
package app.browser.tasks;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.PowerManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tordarix.tiles.R;
import com.tordarix.tiles.browser.BrowserFragment;
import com.tordarix.tiles.download.DownloadEntity;
import com.tordarix.tiles.download.DownloadsFragment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

import app.cast.ActiveState;
import app.cast.CastManager;
import app.cast.ConnectingState;
import app.cast.DeviceState;
import app.databinding.DownloadsBinding;
import app.download.DownloadAdapter;
import app.views.ViewCastBarBinding;

import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;
import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.ranges.RangesKt;

public final class StateCollector implements FlowCollector {
    /**
     * kind must match the runtime type of target: 0 needs a BrowserFragment, 1 a CastManager, and
     * anything else a DownloadsFragment; otherwise emit fails with ClassCastException.
     */
    public final int kind;
    public final Object target;

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        ActiveState activeState;
        int i;
        switch (this.kind) {
            case 0:
                DeviceState deviceState = (DeviceState) obj;
                BrowserFragment browserFragment = (BrowserFragment) this.target;
                // While binding is null, the whole update is skipped, the cast menu item included,
                // and the state is dropped.
                if (browserFragment.binding != null) {
                    browserFragment.updateCastMenuItem();
                    CastBarController castBarController = browserFragment.castBarController;
                    if (castBarController != null) {
                        a3.g_2.e("state", deviceState);
                        if (deviceState instanceof ActiveState) {
                            activeState = (ActiveState) deviceState;
                        } else {
                            activeState = null;
                        }
                        // Any state other than ActiveState hides the bar. An active state first
                        // makes the controls row visible (0 is View.VISIBLE).
                        if (activeState == null) {
                            castBarController.hide();
                        } else {
                            ViewCastBarBinding castBarBinding = castBarController.binding;
                            ((LinearLayout) castBarBinding.controls).setVisibility(0);
                            // muted is a one-shot latch: only the first active state runs the
                            // script that mutes, zeroes the volume of and pauses every video
                            // element, so the page does not play next to the cast. Nothing here
                            // sets it back to false.
                            if (!castBarController.muted) {
                                castBarController.muted = true;
                                // Errors inside the page are caught by the script's own try; a
                                // Throwable from evaluateJavascript is wrapped as a failure value
                                // and dropped.
                                try {
                                    castBarController.webView.evaluateJavascript("try{document.querySelectorAll('video').forEach(function(v){v.muted=true;v.volume=0;v.pause();});}catch(e){}", null);
                                } catch (Throwable th) {
                                    ResultKt.createFailure(th);
                                }
                            }
                            // A paused session and a playing session get different drawables on
                            // the play/pause button.
                            if (activeState.isPaused()) {
                                i = R.drawable.mtrl_checkbox_button_icon;
                            } else {
                                i = R.drawable.mtrl_checkbox_button;
                            }
                            ((ImageButton) castBarBinding.playPause).setImageResource(i);
                            int i2 = activeState.durationSec;
                            // A duration above 0 shows the seek bar and both time labels (8 below
                            // is View.GONE). Zero or a negative value counts as live: the seek bar
                            // and total label go away, and the elapsed label shows the live text.
                            if (i2 > 0) {
                                ((SeekBar) castBarBinding.seekBar).setVisibility(0);
                                ((TextView) castBarBinding.elapsedText).setVisibility(0);
                                ((TextView) castBarBinding.totalText).setVisibility(0);
                                ((SeekBar) castBarBinding.seekBar).setMax(i2 >= 1 ? i2 : 1);
                                // The thumb moves only when no drag is running, and its position
                                // is clamped with coerceIn to 0..duration. With duration 300,
                                // position 320 shows as 300 and -5 as 0, while the elapsed label
                                // still prints the raw position.
                                if (!castBarController.seeking) {
                                    ((SeekBar) castBarBinding.seekBar).setProgress(RangesKt.coerceIn(activeState.positionSec, 0, i2));
                                }
                                ((TextView) castBarBinding.elapsedText).setText(CastBarController.formatTime(activeState.positionSec));
                                ((TextView) castBarBinding.totalText).setText(CastBarController.formatTime(i2));
                            } else {
                                ((SeekBar) castBarBinding.seekBar).setVisibility(8);
                                ((TextView) castBarBinding.elapsedText).setVisibility(0);
                                ((TextView) castBarBinding.totalText).setVisibility(8);
                                ((TextView) castBarBinding.elapsedText).setText(((LinearLayout) castBarBinding.root).getContext().getString(R.string.cast_live_label));
                            }
                        }
                    }
                }
                return Unit.INSTANCE;
            case 1:
                // Every state other than ActiveState or ConnectingState counts as ended: the
                // service is stopped, and both locks are released and then cleared.
                if (!(obj instanceof ActiveState) && !(obj instanceof ConnectingState)) {
                    CastManager castManager = (CastManager) this.target;
                    castManager.context.stopService((Intent) castManager.lazyHandler.getValue());
                    // Each release sits in its own try, so a failure on the Wi-Fi lock still lets
                    // the wake lock be released; failures are wrapped and dropped.
                    try {
                        WifiManager.WifiLock wifiLock = castManager.wifiLock;
                        if (wifiLock != null && wifiLock.isHeld()) {
                            wifiLock.release();
                        }
                    } catch (Throwable th2) {
                        ResultKt.createFailure(th2);
                    }
                    try {
                        PowerManager.WakeLock wakeLock = castManager.wakeLock;
                        if (wakeLock != null && wakeLock.isHeld()) {
                            wakeLock.release();
                        }
                    } catch (Throwable th3) {
                        ResultKt.createFailure(th3);
                    }
                    // Clearing both fields makes the next active or connecting state build fresh
                    // locks instead of checking released ones.
                    castManager.wifiLock = null;
                    castManager.wakeLock = null;
                } else {
                    CastManager castManager2 = (CastManager) this.target;
                    // startService is called on every active or connecting emission, before the
                    // check that may return early.
                    castManager2.context.startService((Intent) castManager2.lazyHandler.getValue());
                    Context context = castManager2.context;
                    WifiManager.WifiLock wifiLock2 = castManager2.wifiLock;
                    PowerManager.WakeLock wakeLock2;
                    // Returns early only when both locks are already held. If either one is
                    // missing or released, that one is requested again.
                    if (wifiLock2 != null && wifiLock2.isHeld() && (wakeLock2 = castManager2.wakeLock) != null && wakeLock2.isHeld()) {
                        return Unit.INSTANCE;
                    }
                    Object result;
                    try {
                        Object systemService = context.getSystemService("wifi");
                        WifiManager wifiManager = null;
                        if (systemService instanceof WifiManager) {
                            wifiManager = (WifiManager) systemService;
                        }
                        // A lock is created only when the Wi-Fi service is available and the
                        // current lock is missing or not held; mode 3 is
                        // WifiManager.WIFI_MODE_FULL_HIGH_PERF.
                        if (wifiManager != null && (wifiLock2 == null || !wifiLock2.isHeld())) {
                            WifiManager.WifiLock createWifiLock = wifiManager.createWifiLock(3, "Beamly:cast");
                            if (!createWifiLock.isHeld()) {
                                createWifiLock.acquire();
                            }
                            castManager2.wifiLock = createWifiLock;
                        }
                        result = Unit.INSTANCE;
                    } catch (Throwable th4) {
                        result = ResultKt.createFailure(th4);
                    }
                    // A failure in the Wi-Fi step is only logged as a warning, and the wake lock
                    // step still runs.
                    Throwable a = N2.f_2.a(result);
                    if (a != null) {
                        Log.w("CastManager", "WifiLock 拿不到：" + a.getMessage());
                    }
                    Object result2;
                    try {
                        Object systemService2 = context.getSystemService("power");
                        PowerManager powerManager = null;
                        if (systemService2 instanceof PowerManager) {
                            powerManager = (PowerManager) systemService2;
                        }
                        // Same pattern for the CPU: flag 1 is PowerManager.PARTIAL_WAKE_LOCK,
                        // acquired without a timeout, so it stays held until a later ended state
                        // releases it.
                        if (powerManager != null && (castManager2.wakeLock == null || !castManager2.wakeLock.isHeld())) {
                            PowerManager.WakeLock newWakeLock = powerManager.newWakeLock(1, "Beamly:cast");
                            if (!newWakeLock.isHeld()) {
                                newWakeLock.acquire();
                            }
                            castManager2.wakeLock = newWakeLock;
                        }
                        result2 = Unit.INSTANCE;
                    } catch (Throwable th5) {
                        result2 = ResultKt.createFailure(th5);
                    }
                    Throwable a2 = N2.f_2.a(result2);
                    if (a2 != null) {
                        Log.w("CastManager", "WakeLock 拿不到：" + a2.getMessage());
                    }
                }
                return Unit.INSTANCE;
            default:
                List<DownloadEntity> list = (List) obj;
                DownloadsFragment downloadsFragment = (DownloadsFragment) this.target;
                // The list is stored on the fragment before the adapter check, so it is kept even
                // when the adapter is missing.
                downloadsFragment.items = list;
                DownloadAdapter downloadAdapter = downloadsFragment.adapter;
                // Without an adapter this branch never returns normally: both fallthrough paths
                // end in throw null, so the adapter must be set before lists arrive.
                if (downloadAdapter != null) {
                    a3.g_2.e("list", list);
                    downloadAdapter.items = list;
                    downloadAdapter.notifyDataSetChanged();
                    DownloadsBinding downloadsBinding = downloadsFragment.binding;
                    a3.g_2.b(downloadsBinding);
                    View view = downloadsBinding.statusText;
                    a3.g_2.d("tvEmpty", view);
                    boolean isEmpty = list.isEmpty();
                    boolean z = false;
                    // The empty-state text is visible only for an empty list and gone otherwise.
                    view.setVisibility(isEmpty ? 0 : 8);
                    DownloadAdapter downloadAdapter2 = downloadsFragment.adapter;
                    if (downloadAdapter2 != null) {
                        List<DownloadEntity> list2 = list;
                        // Selections for downloads no longer listed are dropped. With listed ids 5
                        // and 7 and selectedIds {3, 5}, id 3 is collected as stale and removed,
                        // and the adapter is refreshed again, leaving {5}.
                        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(list2, 10));
                        for (DownloadEntity downloadEntity : list2) {
                            arrayList.add(Long.valueOf(downloadEntity.id));
                        }
                        HashSet hashSet = new HashSet(arrayList);
                        LinkedHashSet linkedHashSet = downloadAdapter2.selectedIds;
                        ArrayList arrayList2 = new ArrayList();
                        // Stale ids are gathered into a separate list first and removed
                        // afterwards, since removing from selectedIds while iterating it would
                        // throw ConcurrentModificationException.
                        for (Object obj2 : linkedHashSet) {
                            if (!hashSet.contains(Long.valueOf(((Number) obj2).longValue()))) {
                                arrayList2.add(obj2);
                            }
                        }
                        if (!arrayList2.isEmpty()) {
                            linkedHashSet.removeAll(CollectionsKt.toSet(arrayList2));
                            downloadAdapter2.notifyDataSetChanged();
                        }
                        // Selection mode ends when the list becomes empty; updateSelectionUi then
                        // runs in every case.
                        if (downloadsFragment.selectionMode && list.isEmpty()) {
                            downloadsFragment.clearSelection();
                        }
                        downloadsFragment.updateSelectionUi();
                        // setAutoHide gets true as soon as one item has status 1, 2 or 4, stopping
                        // at the first match. An empty list, or one with none of those statuses,
                        // gives false.
                        if (!list.isEmpty()) {
                            Iterator<DownloadEntity> it = list.iterator();
                            while (it.hasNext()) {
                                int i3 = it.next().status;
                                if (i3 == 1 || i3 == 2 || i3 == 4) {
                                    z = true;
                                    break;
                                }
                            }
                        }
                        downloadsFragment.setAutoHide(z);
                        return Unit.INSTANCE;
                    }
                    a3.g_2.h("adapter");
                    throw null;
                }
                a3.g_2.h("adapter");
                throw null;
        }
    }

    public StateCollector(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
}
