/*
 * Receives activity results for the screen share flow, branching on mode. In mode 0, a result code
 * of -1 (RESULT_OK) with data starts ShareCastService in the foreground, passing the result code,
 * the data and a one-shot force-new flag. Any other result falls back to capturing the
 * controller's current WebView, or shows an error when there is none. Other modes ignore the
 * result and ask the controller to request capture permission again.
 */
package app.callbacks;

import android.content.Intent;
import android.util.Log;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.tordarix.tiles.share.ShareCastService;

/**
 * Mode 0 handles the screen capture permission result: a granted result starts the cast service,
 * otherwise the current WebView is shared directly. Other modes request the permission again.
 */
public final class ShareResultCallback<O> implements ActivityResultCallback<O> {
    public final int mode;
    public final ScreenShareController owner;

    public ShareResultCallback(ScreenShareController owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    /**
     * Mode 0 expects an ActivityResult; other modes ignore obj.
     */
    @Override
    public final void onActivityResult(O obj) {
        switch (this.mode) {
            case 0: {
                ActivityResult result = (ActivityResult) obj;
                ScreenShareController this_ = this.owner;
                Fragment frag = this_.host;
                // A refusal or missing data leaves no capture token, so sharing switches to frames
                // taken from the WebView itself.
                if (result.getResultCode() != -1 || result.getData() == null) {
                    WebView wv = (WebView) this_.viewProvider.invoke();
                    if (wv != null) {
                        Toast.makeText(frag.requireContext(), 2131820921, 1).show();

                        WebViewFrameSource source = new WebViewFrameSource(wv);

                        // The LayerRunnable is posted to the main handler before the session is
                        // started with this source.
                        WebViewFrameSource.mainHandler.post(new LayerRunnable(source, 1));
                        this_.startSession(source);

                        break;
                    }

                    String msg = frag.getString(2131820925);

                    this_.showError(msg);

                    break;
                }

                Intent nt = new Intent(frag.requireContext(), ShareCastService.class);
                nt.putExtra("share_cast_result_code", result.getResultCode());
                nt.putExtra("share_cast_result_data", result.getData());
                // foregroundRequested is read here and reset, so only this start carries the
                // force-new flag.
                nt.putExtra("share_cast_force_new", this_.foregroundRequested);
                this_.foregroundRequested = false;
                try {
                    // Starting the service can throw; the failure is logged and shown as an error
                    // instead of propagating.
                    ContextCompat.startForegroundService(frag.requireContext(), nt);
                    return;
                } catch (Throwable e) {
                    Log.w("ScreenShareCtrl", "startForegroundService failed", e);
                    String msg = frag.getString(2131820928);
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
