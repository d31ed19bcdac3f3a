package app.callbacks;

import android.content.Intent;
import android.util.Log;
import android.webkit.WebView;
import android.widget.Toast;

import com.tordarix.tiles.share.ShareCastService;

/**
 * Mode 0 handles the screen capture permission result: a granted result starts the cast service,
 * otherwise the current WebView is shared directly. Other modes request the permission again.
 */
public final class ShareResultCallback implements d.b_2 {
    public final int mode;
    public final ScreenShareController owner;

    public ShareResultCallback(ScreenShareController owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    /**
     * Mode 0 expects a d.a_2 result; other modes ignore obj.
     */
    @Override
    public final void b(Object obj) {
        switch (this.mode) {
            case 0: {
                d.a_2 result = (d.a_2) obj;
                ScreenShareController this_ = this.owner;
                G0.A_2 frag = this_.host;
                // -1 is Activity.RESULT_OK. A denial or missing data falls back to sharing the
                // WebView directly, or to an error when there is no WebView.
                if (result.M != -1 || result.N == null) {
                    WebView wv = (WebView) this_.viewProvider.invoke();
                    if (wv != null) {
                        Toast.makeText(frag.P(), 2131820921, 1).show();

                        WebViewFrameSource source = new WebViewFrameSource(wv);

                        WebViewFrameSource.mainHandler.post(new LayerRunnable(source, 1));
                        this_.startSession(source);

                        break;
                    }

                    String msg = frag.n(2131820925);

                    this_.showError(msg);

                    break;
                }

                Intent nt = new Intent(frag.P(), ShareCastService.class);
                nt.putExtra("share_cast_result_code", result.M);
                nt.putExtra("share_cast_result_data", result.N);
                // The flag is cleared once copied, so it applies to this one service start only.
                nt.putExtra("share_cast_force_new", this_.foregroundRequested);
                this_.foregroundRequested = false;
                // A failed service start shows an error instead of propagating.
                try {
                    g0.c_2.b(frag.P(), nt);
                    return;
                } catch (Throwable e) {
                    Log.w("ScreenShareCtrl", "startForegroundService failed", e);
                    String msg = frag.n(2131820928);
                    this_.showError(msg);
                    return;
                }
            }

            default: {
                ScreenShareController this_ = this.owner;

                this_.requestCapturePermission();
            }
        }
    }
}
