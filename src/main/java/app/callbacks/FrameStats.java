package app.callbacks;

/**
 * Sampled figures of one frame: its hash, whether it counts as blank (and why), its grey contrast
 * and its share of near-white samples.
 */
public final class FrameStats {
    public final long hash;
    public final boolean blank;
    public final int contrast;
    public final float brightRatio;
    public final int blankKind;

    public FrameStats(long hash, boolean blank, int contrast, float brightRatio, int blankKind) {
        this.hash = hash;
        this.blank = blank;
        this.contrast = contrast;
        this.brightRatio = brightRatio;
        this.blankKind = blankKind;
    }
}
