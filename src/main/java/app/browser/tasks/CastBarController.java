package app.browser.tasks;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import app.cast.CastManager;
import app.views.ViewCastBarBinding;

import kotlin.jvm.functions.Function0;

/**
 * The browser's cast bar: wires play/pause, close and seek to the cast manager, shows the bar while a cast
 * is active (StateCollector kind 0) and hides it. onChange runs whenever the bar hides.
 */
public final class CastBarController {
    public final ViewCastBarBinding binding;
    public final WebView webView;
    public final CastManager castManager;
    public final Function0 onChange;
    public final HideTimer uiHandler = new HideTimer();
    public final ControlHideTask hideTask = new ControlHideTask(this, 1);
    public boolean muted;
    public boolean seeking;
    public int lastPosition = -1;

    public CastBarController(ViewCastBarBinding binding, WebView webView, CastManager castManager, Function0 onChange) {
        this.binding = binding;
        this.webView = webView;
        this.castManager = castManager;
        this.onChange = onChange;
        binding.playPause.setOnClickListener(new PlayerClickListener(this, 0));
        binding.closeButton.setOnClickListener(new PlayerClickListener(this, 1));
        binding.seekBar.setOnSeekBarChangeListener(new SeekBarChangeListener(0, this));
    }

    public static String formatTime(int seconds) {
        int s = Math.max(seconds, 0);
        int h = s / 3600;
        int m = (s % 3600) / 60;
        int sec = s % 60;
        return h > 0 ? String.format("%d:%02d:%02d", h, m, sec) : String.format("%02d:%02d", m, sec);
    }

    public void hide() {
        binding.controls.setVisibility(View.GONE);
        onChange.invoke();
    }

    /** The seek grace is over: the position shown again follows the renderer. */
    public void scheduleHide() {
        if (!seeking) {
            lastPosition = -1;
        }
    }

    public void dispose() {
        uiHandler.cancel();
        binding.seekBar.removeCallbacks(hideTask);
        binding.playPause.setOnClickListener(null);
        binding.closeButton.setOnClickListener(null);
        binding.seekBar.setOnSeekBarChangeListener(null);
    }

    /** Pending bar work on the main thread; cancel drops it. */
    public final class HideTimer {
        private final Handler handler = new Handler(Looper.getMainLooper());

        public void cancel() {
            handler.removeCallbacksAndMessages(null);
            binding.seekBar.removeCallbacks(hideTask);
        }
    }
}
