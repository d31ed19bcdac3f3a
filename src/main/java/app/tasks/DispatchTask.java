package app.tasks;

import app.document.ThemeUpdater;
import app.document.WallpaperUtils;

/** Runnable posted to a looper; {@code kind} picks the job. 18: re-apply a ThemeUpdater's system bars. */
public final class DispatchTask implements Runnable {
    public final int kind;
    public final Object target;

    public DispatchTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 8: {
                // A local share's streamer idled out: end the share as a stop would.
                app.callbacks.ScreenShareController controller = (app.callbacks.ScreenShareController) this.target;
                controller.releaseResources();
                kotlin.jvm.functions.Function0 stopped = controller.viewStopCallback;
                if (stopped != null) {
                    stopped.invoke();
                }
                break;
            }
            case 18:
                WallpaperUtils.applySystemBars((ThemeUpdater) this.target);
                break;
            default:
                break;
        }
    }
}
