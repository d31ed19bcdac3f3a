/*
 * Immutable value for one tile row, with one field per tiles column. A short constructor builds
 * new tiles with defaults. copy rebuilds a tile from a mask that picks, field by field, whether to
 * keep the old value or take the argument, and it always keeps id, iconType, iconPath and
 * createdAt. equals, hashCode and toString cover all nine fields.
 */
package com.tordarix.tiles.tiles.data;


import tasks.HashCombiner;
import kotlin.jvm.internal.Intrinsics;

/**
 * 磁贴实体类，映射数据库中的磁贴数据。
 */
public final class TileEntity {

    public final long entityId;
    public final String title;
    public final String url;
    public final String iconType;
    public final String iconPath;
    public final Long folderId;
    public final int sortOrder;
    public final long lastVisitedAt;
    public final long createdAt;

    public TileEntity(long entityId, String title, String url,
                      String iconType, String iconPath, Long folderId,
                      int sortOrder, long lastVisitedAt, long createdAt) {
        // Only title, url and iconType are checked for null. iconPath and folderId may be null,
        // like their columns.
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(url, "url");
        Intrinsics.checkNotNullParameter(iconType, "iconType");
        this.entityId = entityId;
        this.title = title;
        this.url = url;
        this.iconType = iconType;
        this.iconPath = iconPath;
        this.folderId = folderId;
        this.sortOrder = sortOrder;
        this.lastVisitedAt = lastVisitedAt;
        this.createdAt = createdAt;
    }

    /**
     * 便捷构造函数，适用于创建新磁贴
     */
    public TileEntity(String title, String url, Long folderId, int sortOrder, int mask) {
        // New tiles start with id 0, iconType LETTER, no icon path, lastVisitedAt 0 and the
        // current time as createdAt. Bit 0x20 of mask discards folderId: mask 0x20 with folderId 7
        // gives null, while mask 0 keeps 7. No other bit is read.
        this(0L, title, url, "LETTER", null, (mask & 0x20) != 0 ? null : folderId, sortOrder, 0L, System.currentTimeMillis());
    }

    /**
     * 拷贝方法，支持部分字段覆盖，未指定的字段保持原值
     */
    public static TileEntity copy(TileEntity entity, String title, String url, Long folderId,
                                  int sortOrder, long lastVisitedAt, int mask) {
        // A set mask bit keeps the old field and a clear bit takes the argument: 2 for title, 4
        // for url, 0x20 for folderId, 0x40 for sortOrder, 0x80 for lastVisitedAt. For example,
        // mask 0xE6 keeps all five and returns an equal copy, while mask 0xC6 changes only
        // folderId. Bits 1, 8 and 0x10 are not read.
        long newId = entity.entityId;
        String newTitle = (mask & 2) != 0 ? entity.title : title;
        String newUrl = (mask & 4) != 0 ? entity.url : url;
        String newIconType = entity.iconType;
        String newIconPath = entity.iconPath;
        Long newFolderId = (mask & 0x20) != 0 ? entity.folderId : folderId;
        int newSortOrder = (mask & 0x40) != 0 ? entity.sortOrder : sortOrder;
        long newLastVisitedAt = (mask & 0x80) != 0 ? entity.lastVisitedAt : lastVisitedAt;
        long newCreatedAt = entity.createdAt;

        return new TileEntity(newId, newTitle, newUrl, newIconType,
            newIconPath, newFolderId, newSortOrder, newLastVisitedAt, newCreatedAt);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof TileEntity)) {
            return false;
        }
        TileEntity entity = (TileEntity) other;
        if (this.entityId != entity.entityId) {
            return false;
        }
        if (!Intrinsics.areEqual(this.title, entity.title)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.url, entity.url)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.iconType, entity.iconType)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.iconPath, entity.iconPath)) {
            return false;
        }
        // The boxed folderId is compared by value through areEqual, and two nulls count as equal.
        if (!Intrinsics.areEqual(this.folderId, entity.folderId)) {
            return false;
        }
        if (this.sortOrder != entity.sortOrder) {
            return false;
        }
        if (this.lastVisitedAt != entity.lastVisitedAt) {
            return false;
        }
        return this.createdAt == entity.createdAt;
    }

    @Override
    public final int hashCode() {
        int result = HashCombiner.combine(HashCombiner.combine(HashCombiner.combine(
                Long.hashCode(this.entityId) * 31, 31, this.title), 31, this.url), 31, this.iconType);
        String path = this.iconPath;
        // Nullable iconPath and folderId add 0 when null. Fields are folded in the same order that
        // equals checks them, each step multiplied by 31.
        int r1 = (result + (path == null ? 0 : path.hashCode())) * 31;
        Long folder = this.folderId;
        int r2 = (r1 + (folder != null ? folder.hashCode() : 0)) * 31;
        int r3 = (Integer.hashCode(this.sortOrder) + r2) * 31;
        int r4 = (Long.hashCode(this.lastVisitedAt) + r3) * 31;
        return Long.hashCode(this.createdAt) + r4;
    }

    @Override
    public final String toString() {
        return "TileEntity(id=" + this.entityId + ", title=" + this.title + ", url=" + this.url + ", iconType=" + this.iconType + ", iconPath=" + this.iconPath + ", folderId=" + this.folderId + ", sortOrder=" + this.sortOrder + ", lastVisitedAt=" + this.lastVisitedAt + ", createdAt=" + this.createdAt + ")";
    }
}
