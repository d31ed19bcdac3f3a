/*
 * Collects the ids of downloads whose status can still change and, unless a reload is already
 * pending, launches a reload of those rows on the view's lifecycle scope. The fragment's auto-hide
 * is then switched on only while such rows exist.
 */
package runnables;

import androidx.lifecycle.LifecycleOwnerKt;

import app.download.ReloadDownloadsAction;

import com.tordarix.tiles.download.DownloadEntity;
import com.tordarix.tiles.download.DownloadsFragment;

import java.util.ArrayList;
import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/** The downloads screen's one-second progress poll: reloads the rows still downloading, then polls again. */
public final class IdRunnable implements Runnable {
    public final int kind;
    public final DownloadsFragment fragment;

    public IdRunnable(int kind, DownloadsFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void run() {
        DownloadsFragment f = fragment;
        // Cleared before the binding check, so it is reset even when the view is gone.
        f.hideScheduled = false;
        if (f.binding == null) {
            return;
        }
        List<Long> active = new ArrayList<>();
        for (Object item : f.items) {
            DownloadEntity entity = (DownloadEntity) item;
            // 1 pending, 2 running, 4 paused: the DownloadManager statuses that still change.
            if (entity.status == 1 || entity.status == 2 || entity.status == 4) {
                active.add(entity.id);
            }
        }
        // pendingRefresh keeps a second reload from starting while one is marked in flight; with
        // no active rows, nothing is launched.
        if (!active.isEmpty() && !f.pendingRefresh) {
            f.pendingRefresh = true;
            ReloadDownloadsAction action = new ReloadDownloadsAction(f, active);
            // The coroutine is tied to the view lifecycle, so it is cancelled along with the view.
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(f.getViewLifecycleOwner()),
                    EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, c) -> action.run(c));
        }
        f.setAutoHide(!active.isEmpty());
    }
}
