/*
 * A Runnable whose kind selects one scheduling step on an MjpegStreamer, posted by the streamer,
 * by BitmapCallback or run on the drain thread. Kinds 0 and 1 start a tick only while running, and
 * kind 2 waits for the executor. Kinds 6, 7 and 9 reschedule after frameIntervalMs. Kinds 3, 4, 5,
 * 8 and any unknown kind count an idle tick.
 */
package app.callbacks;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

public final class MjpegTask implements Runnable {

    public final MjpegStreamer target;
    public final int kind;

    public MjpegTask(MjpegStreamer target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                final MjpegStreamer self = target;
                // Clearing pendingTick marks this tick as consumed, so a later stop does not try
                // to remove it.
                self.pendingTick = null;
                if (self.running) {
                    self.idleRunnable.run();
                }
                return;
            }
            case 1: {
                final MjpegStreamer self = target;
                if (self.running) {
                    // A delay of 0 replaces any pending tick, so a requested frame starts at once
                    // instead of waiting out frameIntervalMs.
                    self.scheduleDelayed(0L);
                }
                return;
            }
            case 2: {
                // stop() 里那段 drain Thread
                final MjpegStreamer self = target;
                ExecutorService ex = self.executor;
                try {
                    // Waits at most 800 ms and then calls shutdownNow on unfinished work. An
                    // interrupt while waiting also leads to shutdownNow.
                    if (!ex.awaitTermination(800, TimeUnit.MILLISECONDS)) ex.shutdownNow();
                } catch (Throwable ignored) {
                    ex.shutdownNow();
                }
                return;
            }
            case 3: {
                // processFrame 里 bitmap==null 的分支
                final MjpegStreamer self = target;
                self.onIdleTick();
                return;
            }
            case 4: {
                // processFrame 里 stats==null 的分支
                final MjpegStreamer self = target;
                self.onIdleTick();
                return;
            }
            case 5: {
                // processFrame 里 catch 那段
                final MjpegStreamer self = target;
                self.onIdleTick();
                return;
            }
            case 6: {
                // updateInterval() 那个 handler.post { }
                final MjpegStreamer self = target;
                // Reads frameIntervalMs here on the handler thread after updateInterval has
                // written it from the executor.
                self.scheduleDelayed(self.frameIntervalMs);
                return;
            }
            case 7: {
                // BitmapCallback 里 b==null 且 source 就绪、已有帧的分支
                final MjpegStreamer self = target;
                self.scheduleDelayed(self.frameIntervalMs);
                return;
            }
            case 8: {
                // BitmapCallback 里 b==null 的其余情况
                final MjpegStreamer self = target;
                self.onIdleTick();
                return;
            }
            case 9: {
                // BitmapCallback 里 !compareAndSet(...) 那段
                final MjpegStreamer self = target;
                self.scheduleDelayed(self.frameIntervalMs);
                return;
            }
            default: {
                final MjpegStreamer self = target;
                self.onIdleTick();
                return;
            }
        }
    }
}
