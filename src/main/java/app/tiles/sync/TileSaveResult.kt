package app.tiles.sync

/** Outcome of adding a tile; the add-tile toast picks its message by this order. */
enum class TileSaveResult {
    ADDED,
    DUPLICATE,
    INVALID,
}
