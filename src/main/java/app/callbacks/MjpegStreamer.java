/*
 * Drives an MJPEG stream from a FrameSource. A main-thread handler runs a self-rescheduling tick,
 * BitmapCallback hands captured bitmaps to a two-thread executor, and each new JPEG is written as
 * a multipart part to every open ClientStream. Scheduling flows through MjpegTask kinds posted to
 * the handler: after each processed frame, updateInterval sets the next delay, while empty or
 * failed frames go through onIdleTick. processFrame skips encoding for blank or unchanged frames
 * using a sparse pixel hash and brightness statistics. broadcastFrame publishes latestFrame and
 * signals frameAvailable under lock.
 */
package app.callbacks;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import app.runnables.SwitchRunnable;

import java.io.ByteArrayOutputStream;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

import kotlin.jvm.functions.Function0;
import kotlin.text.Charsets;

public final class MjpegStreamer {

    public final FrameSource source;
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Receives frame work submitted by BitmapCallback. stop shuts it down, and task 2 waits for it
     * on a separate thread.
     */
    public final ExecutorService executor = Executors.newFixedThreadPool(2);

    /**
     * Copy-on-write, so broadcastFrame can keep iterating while failed clients are removed.
     */
    public final CopyOnWriteArrayList<ClientStream> clients = new CopyOnWriteArrayList<>();

    /**
     * Claimed by compareAndSet in BitmapCallback and cleared in processFrame's finally block and
     * in stop, which keeps frames from overlapping.
     */
    public final AtomicBoolean processing = new AtomicBoolean(false);

    public final AtomicBoolean cleanupPending = new AtomicBoolean(false);

    public volatile long unchangedFrames;
    public volatile long lowMotionFrames;
    public volatile long emptyFrames;
    public volatile long blankFrames;
    public volatile long staleFrames;
    // 当前自适应帧间隔
    public volatile long frameIntervalMs = 600L;
    public volatile boolean enabled = true;
    // 最后一张图片的灰度范围
    public volatile int contrastRange;
    // 近白像素比例
    public volatile float brightRatio;
    // 上一张编码图片的近白比例：白帧判断要求从非白跳变到白
    public volatile float lastBrightRatio;


    /**
     * Checked by requestFrame, by the tick and request tasks and by BitmapCallback, so clearing it
     * in stop turns their later runs into no-ops.
     */
    public volatile boolean running;


    public volatile byte[] latestFrame;

    public volatile long frameCount;

    public volatile int lastFrameLength;

    public volatile long frameSize;

    public volatile long timestampTicks;

    public volatile long encodeTimeMs;

    public volatile long processingTime;

    public volatile Long lastFrameHash;

    /**
     * At most one delayed tick is tracked, because scheduleDelayed removes the previous tick
     * before posting a new one.
     */
    public MjpegTask pendingTick;
    /**
     * Reset at the start of every processFrame call, so only ticks with no processFrame call in
     * between count toward the limit.
     */
    public volatile int idleCount;

    public Function0 idleListener;
    public volatile Function0 statsListener;
    private static final long IDLE_INTERVAL_MS = 400L;

    public final SwitchRunnable idleRunnable = new SwitchRunnable(1, this);

    /* ---- 线程间共享，严格加锁 ---- */
    public final ReentrantLock lock = new ReentrantLock();
    /**
     * Signalled under lock by broadcastFrame and by stop, which wakes any thread waiting on it.
     */
    public final Condition frameAvailable;

    public final AtomicLong sequence = new AtomicLong(0L);

    public MjpegStreamer(FrameSource source) {
        this.source = source;
        this.frameAvailable = lock.newCondition();
    }

    public void setStatsListener(Function0 listener) {
        statsListener = listener;
    }

    public void setEnabled(boolean enable) {
        if (enabled == enable) return;
        enabled = enable;
        if (enabled && running) requestFrame();
    }

    public int countClients() {
        CopyOnWriteArrayList<ClientStream> clients = this.clients;
        int n = 0;
        boolean empty = clients.isEmpty();
        if (!empty) {

            for (ClientStream it : clients) {
                // Only open clients are counted. A negative n would mean the int count overflowed.
                if (it.open && (++n < 0)) {
                    throw new ArithmeticException("Count overflow has happened.");
                }
            }
        }
        return n;
    }

    public void requestFrame() {
        if (!running) return;
        handler.post(new MjpegTask(this, 1));
    }

    public void start() {
        // Repeated starts while running are ignored, and the first tick is posted with no delay.
        if (running) return;
        running = true;
        scheduleDelayed(0L);
    }

    public void stop() {
        running = false;
        // Removing these from the handler drops queued ticks; any tick posted later still checks
        // running and does nothing.
        handler.removeCallbacks(idleRunnable);
        if (pendingTick != null) handler.removeCallbacks(pendingTick);
        pendingTick = null;

        lock.lock();
        try {
            frameAvailable.signalAll();
        } finally {
            lock.unlock();
        }

        processing.set(false);
        cleanupPending.set(false);
        latestFrame = null;
        frameSize = 0L;

        Iterator<ClientStream> it = clients.iterator();
        while (it.hasNext()) {
            // Clients are marked closed before the list is cleared, so a concurrent broadcast
            // skips them.
            it.next().open = false;
        }
        clients.clear();


        // Task 2 waits up to 800 ms for the submitted frame work, then calls shutdownNow.
        executor.shutdown();
        // 在后台线程等待执行器结束，不阻塞主线程
        Thread drain = new Thread(new MjpegTask(this, 2), "mjpeg-io-drain");
        drain.setDaemon(true);
        drain.start();
    }


    public void onIdleTick() {
        idleCount++;
        // With IDLE_INTERVAL_MS at 400, reaching 120 takes at least 48000 ms of consecutive idle
        // ticks.
        int n = this.idleCount;

        if (n >= 120) { // 连续 120 次空闲后停止抓屏并通知监听者
            stop();
            Function0 s = idleListener;
            if (s != null) s.invoke();
        } else {
            scheduleDelayed(IDLE_INTERVAL_MS);
        }
    }


    public void scheduleDelayed(long delayMs) {
        if (pendingTick != null) handler.removeCallbacks(pendingTick);
        pendingTick = new MjpegTask(this, 0);
        handler.postDelayed(pendingTick, delayMs);
    }

    public void updateInterval() {

        // The delay is three times processingTime with a 400 ms floor: 250 gives 750 ms and 100
        // gives 400 ms. Task 6 applies it on the handler thread, because this runs on the
        // executor.
        frameIntervalMs = Math.max(400L, processingTime * 3L);
        handler.post(new MjpegTask(this, 6));
    }

    public static final void processFrame(MjpegStreamer self, Bitmap source) {

        final int maxDim = 1280;

        final int quality = 75;
        final int typicalFrameSize = 163840;
        Bitmap scaled = null;

        try {

            self.idleCount = 0;

            final int natW = source.getWidth();
            final int natH = source.getHeight();
            if (natW <= 0 || natH <= 0) {
                self.emptyFrames++;
                self.handler.post(new MjpegTask(self, 3));
                return;
            }
            final int longEdge = Math.max(natW, natH);

            // 最长边不超过 1280 时复制一份，否则按比例缩放到偶数尺寸
            if (longEdge <= maxDim) {
                scaled = source.copy(Bitmap.Config.ARGB_8888, false);
            } else {
                final float scale = (float) maxDim / (float) longEdge;
                // For example, 1920x1080 is scaled by 1280/1920 to 1280x720. An odd result is
                // rounded down to even.
                final int outW = Math.max(2, ((int) ((float) natW * scale) / 2) * 2);
                final int outH = Math.max(2, ((int) ((float) natH * scale) / 2) * 2);
                try {
                    scaled = Bitmap.createScaledBitmap(source, outW, outH, true);
                } catch (Throwable t) {
                    Log.w("MjpegStreamer", "scale failed", t);
                }
            }
            if (scaled == null) {
                self.emptyFrames++;
                self.handler.post(new MjpegTask(self, 3));
                return;
            }

            // 稀疏采样：计算帧哈希、灰度范围和近白像素比例
            FrameStats stats = null;
            try {
                final int sampleStep = 16;
                // Seed of a polynomial hash over the sampled pixels. Long overflow simply wraps,
                // and the value is only compared for equality.
                long hash = 1125899906842597L;
                int minV = 255, maxV = 0, brightCnt = 0;
                int sampleCnt = 0;

                // Roughly a 16x16 grid: a 1280x720 frame steps by 80 and 45 pixels and yields 256
                // samples. A side shorter than 16 steps by 1.
                int stepX = scaled.getWidth() / sampleStep;
                if (stepX < 1) stepX = 1;
                int stepY = scaled.getHeight() / sampleStep;
                if (stepY < 1) stepY = 1;

                for (int y = 0; y < scaled.getHeight(); y += stepY) {
                    for (int x = 0; x < scaled.getWidth(); x += stepX) {
                        final int px = scaled.getPixel(x, y);
                        hash = hash * 31L + (long) px;
                        int r = (px >> 16) & 0xFF;
                        int gg = (px >> 8) & 0xFF;
                        int bb = px & 0xFF;
                        int v = (r + gg + bb) / 3;
                        if (v < minV) minV = v;
                        if (v > maxV) maxV = v;
                        // Near-white requires every channel to be at least 244. The grey level v
                        // is the plain average of the three channels.
                        if (r >= 244 && gg >= 244 && bb >= 244) brightCnt++;
                        sampleCnt++;
                    }
                }

                final int contrast = maxV - minV;
                final float brightRatio = sampleCnt > 0
                        ? (float) brightCnt / (float) sampleCnt
                        : 1f;
                self.contrastRange = contrast;
                self.brightRatio = brightRatio;
                // 对比度极低，或近白占比超过 85% 且已有帧、上一编码帧近白占比 < 0.6 时，视为空白帧
                int blankKind = 0;
                if (contrast < 12) {
                    blankKind = 1;
                } else if (brightRatio > 0.85 && self.latestFrame != null && self.lastBrightRatio < 0.60f) {
                    blankKind = 2;
                }
                stats = new FrameStats(hash, blankKind != 0, contrast, brightRatio, blankKind);
            } catch (Throwable scanFailed) {
                stats = null;
            }
            if (stats == null) {
                self.handler.post(new MjpegTask(self, 4));
                return;
            }
            // Blank frames leave lastFrameHash and lastBrightRatio untouched, so later checks
            // still compare against the last encoded frame.
            if (stats.blank) {
                // 空白帧不编码，保留上一张画面
                self.unchangedFrames++;
                if (stats.blankKind == 2) {
                    self.blankFrames++;
                } else {
                    self.lowMotionFrames++;
                }
                self.updateInterval();
                return;
            }
            long frameHash = stats.hash;

            // 与上次编码帧内容相同，跳过编码
            boolean isStale = self.lastFrameHash != null && frameHash == self.lastFrameHash;

            if (isStale) {
                self.staleFrames++;
                self.updateInterval();
                return;
            }

            // These values become the reference for the stale check and for the kind 2 blank rule
            // on later frames.
            self.lastFrameHash = frameHash;
            self.lastBrightRatio = stats.brightRatio;

            // 编码为 JPEG
            long encStart = SystemClock.elapsedRealtime();
            // Preallocated at 163840 bytes so a typical quality-75 frame fits without the buffer
            // growing.
            ByteArrayOutputStream bos = new ByteArrayOutputStream(typicalFrameSize);
            byte[] jpegBytes = scaled.compress(Bitmap.CompressFormat.JPEG, quality, bos)
                    ? bos.toByteArray()
                    : null;
            long encTime = SystemClock.elapsedRealtime() - encStart;
            self.encodeTimeMs = encTime;
            if (jpegBytes != null) {
                self.broadcastFrame(jpegBytes);
            }

            if (self.frameCount <= 3L || self.frameCount % 10L == 0L) {
                self.countClients();
                SystemClock.elapsedRealtime();
            }

            self.updateInterval();

        } catch (Throwable t) {
            Log.w("MjpegStreamer", "frame processing failed", t);
            self.handler.post(new MjpegTask(self, 5));
        } finally {
            // Both bitmaps are recycled here, including the source handed over by BitmapCallback.
            // Clearing processing lets the next callback claim the slot.
            if (scaled != null) scaled.recycle();
            source.recycle();
            self.processing.set(false);
        }
    }

    public void broadcastFrame(byte[] jpeg) {
        // 把同一份 JPEG 写给所有客户端
        String header = "--castdeckframe\r\nContent-Type: image/jpeg\r\nContent-Length: "
                + jpeg.length + "\r\n\r\n";
        byte[] headerBytes = header.getBytes(Charsets.US_ASCII);
        byte[] trailer = "\r\n".getBytes(Charsets.US_ASCII);

        for (ClientStream client : clients) {
            if (!client.open) continue;
            try {
                // The per-client lock keeps these four writes from interleaving with any other
                // writer on the same stream.
                synchronized (client.lock) {
                    client.out.write(headerBytes);
                    client.out.write(jpeg);
                    client.out.write(trailer);
                    client.out.flush();
                }
            } catch (Throwable error) {
                // A failed write closes and drops only that client, and the loop goes on to the
                // remaining clients.
                client.open = false;
                clients.remove(client);
            }
        }

        // latestFrame is published after the client writes, and sequence and frameCount advance
        // before waiters are signalled.
        this.latestFrame = jpeg;
        this.sequence.incrementAndGet();
        this.frameCount++;
        this.lastFrameLength = jpeg.length;

        lock.lock();
        try {
            frameAvailable.signalAll();
        } finally {
            lock.unlock();
        }
        // Read once into a local, because the volatile listener field can be replaced between the
        // null check and the call.
        Function0 stats = statsListener;
        if (stats != null) stats.invoke();
    }
}
