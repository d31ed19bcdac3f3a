/*
 * Handles the browser fragment's toolbar menu and two fragment results. A menu click starts the
 * add-tile dialog job, shows a device picker listing the fragment's tabs, or shows the share
 * sheet. A result either opens scanned text, or saves a described tile and then refreshes the
 * bookmark state.
 */
package browsing;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentResultListener;

import androidx.lifecycle.LifecycleOwnerKt;

import com.tordarix.tiles.browser.BrowserFragment;

import app.browser.tasks.AddTileDialogJob;
import app.cast.DevicePickerSheet;
import app.jobs.LoadRecordKt;

import kotlin.Unit;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * Browser events: kind 1 the toolbar menu (bookmark, cast, share); kind 0 the "add_tile" result (a tile was
 * saved); kind 2 the "scan_result" result (open the scanned text).
 */
public final class BrowserListener implements Toolbar.OnMenuItemClickListener, FragmentResultListener {
    public final BrowserFragment fragment;
    public final int kind;

    public BrowserListener(BrowserFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case 2131230781: {
                AddTileDialogJob job = new AddTileDialogJob(fragment, currentUrl());
                // Launched in the view's lifecycle scope, so the job is cancelled when the
                // fragment's view is destroyed; the lambda only passes the coroutine's
                // continuation to job.run.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(fragment.getViewLifecycleOwner()),
                        EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                        (Function2<Object, Object, Object>) (scope, c) -> job.run((Continuation) c));
                return true;
            }
            case 2131230784: {
                DevicePickerSheet sheet = new DevicePickerSheet();
                sheet.sources = fragment.collectTabs();
                sheet.show(fragment.getChildFragmentManager(), "DevicePicker");
                return true;
            }
            case 2131230810:
                fragment.showShareSheet();
                return true;
            // Unrecognised items return false, leaving them for other handlers.
            default:
                return false;
        }
    }

    @Override
    public void onFragmentResult(String requestKey, Bundle result) {
        // Only kind 2 reads scanned text; any other kind is treated as an add_tile result.
        if (kind == 2) {
            String text = result.getString("text");
            if (text != null) {
                fragment.navigateTo(text);
            }
            return;
        }
        // "add_tile": save the tile the dialog describes, then refresh the bookmark state.
        String title = result.getString("title");
        String url = result.getString("url");
        // getLong gives 0 when folderId is absent; a value of 0 or below means no folder and is
        // passed as null.
        long folderId = result.getLong("folderId");
        if (url == null || url.trim().isEmpty()) {
            return;
        }
        LoadRecordKt.LoadRecord(BrowserFragment.getViewModel(fragment), title != null ? title : "", url,
                folderId > 0 ? Long.valueOf(folderId) : null, saved -> {
                    // The save can finish after the view is gone, so the bookmark is refreshed
                    // only while a binding still exists.
                    if (fragment.binding != null) {
                        BrowserFragment.updateBookmark(fragment, currentUrl());
                    }
                    return Unit.INSTANCE;
                });
    }

    private String currentUrl() {
        BrowserWebView webView = fragment.webView;
        String url = webView != null ? webView.getUrl() : null;
        // Before the web view exists or reports a URL, this falls back to the url navigation
        // argument.
        return url != null ? url : fragment.getArgs().url;
    }
}
