package app.tasks;

/**
 * Page context of one TileDragCallback2: the page holder (app.tiles.ui.PageViewHolder) and the
 * page adapter (app.tiles.ui.TileGroupAdapter) that built it.
 */
public final class TaskSettings {
    public final Object holderRef;
    public final Object adapterRef;

    public TaskSettings(Object holderRef, Object adapterRef) {
        this.holderRef = holderRef;
        this.adapterRef = adapterRef;
    }
}
