package app.browser.tasks;

/** A link to another app followed without a user gesture: dropped. */
public final class BlockNavigation {
    public static final BlockNavigation INSTANCE = new BlockNavigation();

    private BlockNavigation() {
    }
}
