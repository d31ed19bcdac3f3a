/*
 * Concrete Room database for tables tiles, folders and downloads. createOpenHelper wires a
 * RoomOpenHelper to SchemaDelegate. SchemaDelegate creates or drops the tables, and on open it
 * hands the connection to the database and starts its invalidation tracker. Each DAO getter builds
 * its DAO once, lazily, under the database's own lock. clearAllTables empties all three tables in
 * one transaction.
 */
package com.tordarix.tiles.tiles.data;

import android.content.Context;

import com.tordarix.tiles.download.DownloadDao;

import app.download.DatabaseHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.seed.FolderDaoImpl;
import app.seed.TileDaoImpl;

public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Volatile so a DAO published inside synchronized(this) is seen by threads taking the unlocked
     * fast path.
     */
    public volatile TileDaoImpl tileDaoImpl;
    public volatile FolderDaoImpl folderDaoImpl;
    public volatile DatabaseHolder downloadDaoImpl;

    @Override
    public final InvalidationTracker createInvalidationTracker() {
        // The two empty maps declare no shadow tables and no views, so only these three tables are
        // watched for changes to report to observers.
        return new InvalidationTracker(this, new HashMap<>(0), new HashMap<>(0), "tiles", "folders", "downloads");
    }

    @Override
    public final SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration configuration) {
        // Both identity hashes are the same fixed string. RoomOpenHelper stores it in the file and
        // compares it on each open, so changing it while keeping version 5 makes existing files
        // fail that check.
        final RoomOpenHelper openCallback = new RoomOpenHelper(configuration, new SchemaDelegate(this), "tordarix-tiles-v5", "tordarix-tiles-v5");
        Context context = configuration.context;
        return configuration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(context).name(configuration.name).callback(openCallback).build());
    }

    @Override
    public final DownloadDao getDownloadDao() {
        // Unlocked fast path first. The second check under the lock stops two threads from each
        // creating a DAO.
        if (this.downloadDaoImpl != null) {
            return this.downloadDaoImpl;
        }
        synchronized (this) {
            if (this.downloadDaoImpl == null) {
                this.downloadDaoImpl = new DatabaseHolder(this);
            }
            return this.downloadDaoImpl;
        }
    }

    @Override
    public final FolderDao getFolderDao() {
        // Same lazy, double-checked creation as getDownloadDao.
        if (this.folderDaoImpl != null) {
            return this.folderDaoImpl;
        }
        synchronized (this) {
            if (this.folderDaoImpl == null) {
                this.folderDaoImpl = new FolderDaoImpl(this);
            }
            return this.folderDaoImpl;
        }
    }

    @Override
    public final List<Migration> getAutoMigrations(Map autoMigrationSpecs) {
        // No auto-migrations, so upgrades rely only on the migrations added in getInstance.
        return new ArrayList<>();
    }

    @Override
    public final Set getRequiredAutoMigrationSpecs() {
        return new HashSet<>();
    }

    @Override
    public final Map getRequiredTypeConverters() {
        // Each DAO maps to an empty list, meaning none of them needs a type converter.
        final HashMap typeConvertersMap = new HashMap<>();
        typeConvertersMap.put(TileDao.class, Collections.emptyList());
        typeConvertersMap.put(FolderDao.class, Collections.emptyList());
        typeConvertersMap.put(DownloadDao.class, Collections.emptyList());
        return typeConvertersMap;
    }

    @Override
    public final TileDao getTileDao() {
        if (this.tileDaoImpl != null) {
            return this.tileDaoImpl;
        }
        synchronized (this) {
            if (this.tileDaoImpl == null) {
                this.tileDaoImpl = new TileDaoImpl(this);
            }
            return this.tileDaoImpl;
        }
    }

    @Override
    public void clearAllTables() {
        SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
        try {
            // All three deletes share one transaction. endTransaction in finally commits only if
            // setTransactionSuccessful was reached, so a failing delete leaves every table as it
            // was. The schema declares no foreign keys, so the delete order has no constraint to
            // respect.
            beginTransaction();
            db.execSQL("DELETE FROM `tiles`");
            db.execSQL("DELETE FROM `folders`");
            db.execSQL("DELETE FROM `downloads`");
            setTransactionSuccessful();
        } finally {
            endTransaction();
            // The FULL checkpoint copies the write-ahead log into the main file after the
            // transaction ends, even when a delete failed. The returned cursor is closed at once
            // since only the side effect matters.
            db.query("PRAGMA wal_checkpoint(FULL)").close();
        }
    }

    /** Creates and opens the version-5 schema (tables tiles, folders, downloads). */
    static final class SchemaDelegate extends RoomOpenHelper.Delegate {
        private final AppDatabase_Impl database;

        SchemaDelegate(AppDatabase_Impl database) {
            // 5 is the schema version this delegate builds, and the one that migrations must
            // reach.
            super(5);
            this.database = database;
        }

        @Override
        public void createAllTables(SupportSQLiteDatabase db) {
            // IF NOT EXISTS makes each create harmless on a file that already has the table. In
            // tiles only iconPath and folderId may be null, and folderId is indexed for filtering
            // by folder.
            db.execSQL("CREATE TABLE IF NOT EXISTS `tiles` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT NOT NULL, `url` TEXT NOT NULL, `iconType` TEXT NOT NULL, `iconPath` TEXT, `folderId` INTEGER, `sortOrder` INTEGER NOT NULL, `lastVisitedAt` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL)");
            db.execSQL("CREATE INDEX IF NOT EXISTS `index_tiles_folderId` ON `tiles` (`folderId`)");
            // In folders only coverTileId may be null. In downloads mime, pageUrl and savedUri may
            // be null.
            db.execSQL("CREATE TABLE IF NOT EXISTS `folders` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `coverTileId` INTEGER, `sortOrder` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL)");
            db.execSQL("CREATE TABLE IF NOT EXISTS `downloads` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `managerId` INTEGER NOT NULL, `url` TEXT NOT NULL, `fileName` TEXT NOT NULL, `mime` TEXT, `pageUrl` TEXT, `status` INTEGER NOT NULL, `totalBytes` INTEGER NOT NULL, `savedUri` TEXT, `createdAt` INTEGER NOT NULL, `finishedAt` INTEGER NOT NULL)");
        }

        @Override
        public void dropAllTables(SupportSQLiteDatabase db) {
            db.execSQL("DROP TABLE IF EXISTS `tiles`");
            db.execSQL("DROP TABLE IF EXISTS `folders`");
            db.execSQL("DROP TABLE IF EXISTS `downloads`");
        }

        @Override
        public void onCreate(SupportSQLiteDatabase db) {
        }

        @Override
        public void onOpen(SupportSQLiteDatabase db) {
            // Storing the connection and starting the invalidation tracker here is what lets later
            // writes reach change observers.
            database.mDatabase = db;
            database.internalInitInvalidationTracker(db);
        }

        @Override
        public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
            // Accepts the opened schema with no per-table check, so agreement between the file and
            // the entities rests on createAllTables and the migrations.
            return new RoomOpenHelper.ValidationResult(true, null);
        }
    }
}
