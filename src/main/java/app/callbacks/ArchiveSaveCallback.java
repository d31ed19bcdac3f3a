/*
 * Handles the result of a WebView archive save. A null path means the save failed: it is logged
 * and, if the host fragment still has a context, reported with a long toast. Any other path starts
 * a PageInfoJob for that file in the host's view lifecycle scope.
 */
package app.callbacks;

import android.content.Context;
import android.util.Log;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwnerKt;

/**
 * Receives the path of the saved web archive and loads it in the host's lifecycle scope;
 * a failed save only shows a toast.
 */
public final class ArchiveSaveCallback implements ValueCallback {
    public final ScreenShareController owner;
    public final WebView webView;
    public final ShareSession session;

    public ArchiveSaveCallback(ScreenShareController owner, WebView webView, ShareSession session) {
        this.owner = owner;
        this.webView = webView;
        this.session = session;
    }

    @Override // android.webkit.ValueCallback
    public final void onReceiveValue(Object obj) {
        String path = (String) obj;
        ScreenShareController this_ = this.owner;
        WebView webView = this.webView;
        ShareSession session = this.session;
        Fragment baseFragment = this_.host;
        if (path == null) {
            Log.w("ScreenShareCtrl", "saveWebArchive failed");
            // getContext returns null once the fragment is detached, so the toast is skipped in
            // that case.
            Context i = baseFragment.getContext();
            if (i != null) {
                Toast.makeText(i, "无法生成只读文档，观众将看到实时画面", 1).show();
                return;
            }
            return;
        }
        // The view lifecycle scope cancels the job when the fragment's view is destroyed.
        // getViewLifecycleOwner throws if there is no view at this point.
        new PageInfoJob(this_, webView, session, path).launchIn(LifecycleOwnerKt.getLifecycleScope(baseFragment.getViewLifecycleOwner()));
    }
}
