/*
 * Compares an old and a new list under one of three kinds. Kind 0 treats entries as TileEntity,
 * matching items by entityId and contents by a3.g_2.a on whole entries. Kind 1 treats entries as
 * MemberListItem, matching tiles and folders by entity id and placeholders by key, and compares
 * contents field by field. Any other kind, including the 2 set by the two-argument constructor,
 * matches items by position alone. Both size methods return the same list size whatever the kind.
 */
package app.tiles.ui;

import app.tiles.model.MemberItem;
import app.tiles.model.MemberListItem;
import app.tiles.model.PlaceholderItem;
import app.tiles.model.SingleTileItem;
import com.tordarix.tiles.tiles.data.TileEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Diff callback for tile lists, folder member lists and positional lists, chosen by kind.
 */
public final class TileDiffCallback extends R0.q_2 {
    public final int kind;
    public final List oldList;
    public final List newList;

    public TileDiffCallback(List a, List b) {
        // The two-argument form always selects the positional kind 2.
        this.kind = 2;
        this.oldList = a;
        this.newList = b;
    }

    public TileDiffCallback(List a, List b, int kind) {
        this.kind = kind;
        a3.g_2.e("old", a);
        a3.g_2.e("new", b);
        this.oldList = a;
        this.newList = b;
    }

    // Whether both entries have the same contents.
    @Override
    public boolean a(int oldPos, int newPos) {
        // Contents are compared by a3.g_2.a on whole entries for kind 0 and the default kind; only
        // kind 1 compares chosen fields.
        switch (kind) {
            case 0: {
                return a3.g_2.a(oldList.get(oldPos), newList.get(newPos));
            }
            case 1: {
                MemberListItem oldItem = (MemberListItem) oldList.get(oldPos);
                MemberListItem newItem = (MemberListItem) newList.get(newPos);
                // Entries of different subtypes never compare equal; a SingleTileItem against a
                // MemberItem fails every test and returns false at the placeholder check.
                if (oldItem instanceof SingleTileItem && newItem instanceof SingleTileItem) {
                    SingleTileItem oldSingle = (SingleTileItem) oldItem;
                    SingleTileItem newSingle = (SingleTileItem) newItem;
                    // Only entityId, title, url, iconType and iconPath count, so a change in any
                    // other TileEntity field is not seen as a content change.
                    return oldSingle.tile.entityId == newSingle.tile.entityId
                            && a3.g_2.a(oldSingle.tile.title, newSingle.tile.title)
                            && a3.g_2.a(oldSingle.tile.url, newSingle.tile.url)
                            && a3.g_2.a(oldSingle.tile.iconType, newSingle.tile.iconType)
                            && a3.g_2.a(oldSingle.tile.iconPath, newSingle.tile.iconPath);
                }
                if (oldItem instanceof MemberItem && newItem instanceof MemberItem) {
                    MemberItem oldMember = (MemberItem) oldItem;
                    MemberItem newMember = (MemberItem) newItem;
                    // Folder entries compare by folder id, folder name and label.
                    return oldMember.folder.entityId == newMember.folder.entityId
                            && a3.g_2.a(oldMember.folder.name, newMember.folder.name)
                            && a3.g_2.a(oldMember.label, newMember.label);
                }
                // Two placeholders always have the same contents; whether they are the same item
                // depends on their key in b.
                return oldItem instanceof PlaceholderItem && newItem instanceof PlaceholderItem;
            }
            default: {
                return a3.g_2.a(oldList.get(oldPos), newList.get(newPos));
            }
        }
    }

    // Whether both entries stand for the same item.
    @Override
    public boolean b(int oldPos, int newPos) {
        switch (kind) {
            case 0: {
                // Kind 0 assumes both lists hold TileEntity; any other element type fails the
                // cast.
                return ((TileEntity) oldList.get(oldPos)).entityId == ((TileEntity) newList.get(newPos)).entityId;
            }
            case 1: {
                MemberListItem oldItem = (MemberListItem) oldList.get(oldPos);
                MemberListItem newItem = (MemberListItem) newList.get(newPos);
                if (oldItem instanceof SingleTileItem && newItem instanceof SingleTileItem) {
                    return ((SingleTileItem) oldItem).tile.entityId
                            == ((SingleTileItem) newItem).tile.entityId;
                }
                if (oldItem instanceof MemberItem && newItem instanceof MemberItem) {
                    return ((MemberItem) oldItem).folder.entityId
                            == ((MemberItem) newItem).folder.entityId;
                }
                // Placeholders are the same item only when their keys are equal.
                return oldItem instanceof PlaceholderItem && newItem instanceof PlaceholderItem
                        && ((PlaceholderItem) oldItem).key == ((PlaceholderItem) newItem).key;
            }
            default: {
                // Position alone decides, so with one item inserted at the front, every later
                // old/new pair at the same index counts as the same item.
                return oldPos == newPos;
            }
        }
    }

    // Size of the new list.
    @Override
    public int g() {
        switch (kind) {
            case 0:
                return newList.size();
            case 1:
                return newList.size();
            default:
                return newList.size();
        }
    }

    // Size of the old list.
    @Override
    public int h() {
        switch (kind) {
            case 0:
                return oldList.size();
            case 1:
                return oldList.size();
            default:
                return oldList.size();
        }
    }
}
