package app.tiles.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.tiles.model.MemberItem;
import app.tiles.model.PlaceholderItem;
import app.tiles.model.SingleTileItem;

import com.tordarix.tiles.tiles.data.FolderEntity;
import com.tordarix.tiles.tiles.data.TileEntity;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The home grid's diff (kind 1): what counts as the same cell and what forces a redraw. */
@RunWith(RobolectricTestRunner.class)
public class TileDiffCallbackTest {

    private static TileEntity tile(long id, String title) {
        return new TileEntity(id, title, "https://t" + id + ".example/", "LETTER", null, null, (int) id, 0L, 0L);
    }

    @Test
    public void cellsMatchByTileFolderOrSlotAndFolderCoversCount() {
        FolderEntity folder = new FolderEntity(7L, "News", null, 1, 0L);
        List oldCells = Arrays.asList(new SingleTileItem(tile(1, "A")), new MemberItem(folder, Collections.singletonList(tile(2, "B"))), new PlaceholderItem(5));
        List newCells = Arrays.asList(new SingleTileItem(tile(1, "A2")), new MemberItem(folder, Arrays.asList(tile(2, "B"), tile(3, "C"))), new PlaceholderItem(6));
        TileDiffCallback diff = new TileDiffCallback(oldCells, newCells, 1);
        // Same tile with a new title: same cell, new contents.
        assertTrue(diff.b(0, 0));
        assertFalse(diff.a(0, 0));
        // Same folder with one more tile: same cell, redrawn.
        assertTrue(diff.b(1, 1));
        assertFalse(diff.a(1, 1));
        // Empty slots match by their key only.
        assertFalse(diff.b(2, 2));
        assertTrue(new TileDiffCallback(oldCells, Arrays.asList(new PlaceholderItem(0), new PlaceholderItem(0), new PlaceholderItem(5)), 1).b(2, 2));
    }
}
