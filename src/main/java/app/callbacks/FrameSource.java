package app.callbacks;

/**
 * Supplies frames to an MjpegStreamer. requestFrame always calls the callback once, with null when
 * there is no frame; the callback owns the bitmap it gets.
 */
public interface FrameSource {
    boolean isReady();

    void requestFrame(BitmapCallback callback);

    void pause();

    default void release() {
        pause();
    }
}
