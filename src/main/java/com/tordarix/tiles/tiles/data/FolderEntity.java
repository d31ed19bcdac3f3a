/*
 * Immutable value for one folder row, with fields matching the folders columns id, name,
 * coverTileId, sortOrder and createdAt. equals and hashCode read the same five fields, so
 * instances with equal fields are interchangeable as map keys or when compared for changes.
 */
package com.tordarix.tiles.tiles.data;


import tasks.HashCombiner;
import kotlin.jvm.internal.Intrinsics;

public final class FolderEntity {

    public final long entityId;
    public final String name;
    public final Long coverTileId;
    public final int sortOrder;
    public final long createdAt;

    public FolderEntity(long id, String name, Long coverTileId, int sortOrder, long createdAt) {
        Intrinsics.checkNotNullParameter(name, "name");
        this.entityId = id;
        this.name = name;
        this.coverTileId = coverTileId;
        this.sortOrder = sortOrder;
        this.createdAt = createdAt;
    }

    /**
     * For a new folder: id 0, no cover tile, and createdAt taken from the current wall clock in
     * milliseconds.
     */
    public FolderEntity(String name, int sortOrder) {
        this(0L, name, null, sortOrder, System.currentTimeMillis());
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof FolderEntity)) {
            return false;
        }
        FolderEntity entity = (FolderEntity) other;
        if (this.entityId != entity.entityId) {
            return false;
        }
        if (!Intrinsics.areEqual(this.name, entity.name)) {
            return false;
        }
        // areEqual compares boxed Longs by value. Two separate Long objects holding 1000 are equal
        // here, though == on them would be false.
        if (!Intrinsics.areEqual(this.coverTileId, entity.coverTileId)) {
            return false;
        }
        if (this.sortOrder != entity.sortOrder) {
            return false;
        }
        return this.createdAt == entity.createdAt;
    }

    @Override
    public final int hashCode() {
        int result = HashCombiner.combine(Long.hashCode(this.entityId) * 31, 31, this.name);
        Long cover = this.coverTileId;
        // A null cover adds 0, and each step multiplies by 31 before the next field is added.
        int result2 = (result + (cover == null ? 0 : cover.hashCode())) * 31;
        int result3 = (Integer.hashCode(this.sortOrder) + result2) * 31;
        return Long.hashCode(this.createdAt) + result3;
    }

    @Override
    public final String toString() {
        return "FolderEntity(id=" + this.entityId + ", name=" + this.name + ", coverTileId=" + this.coverTileId + ", sortOrder=" + this.sortOrder + ", createdAt=" + this.createdAt + ")";
    }
}
