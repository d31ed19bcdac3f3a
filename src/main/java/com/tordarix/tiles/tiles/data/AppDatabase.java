/*
 * Room database holding tiles, folders and downloads, reached through one lazily built
 * process-wide instance that hands out the three DAOs. getInstance uses double-checked locking. A
 * volatile read serves the fast path, and a second check under the lock lets only one thread build
 * the database.
 */
package com.tordarix.tiles.tiles.data;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.tordarix.tiles.download.DownloadDao;

import dbinit.MigrationLock;

import app.seed.SchemaMigration;

public abstract class AppDatabase extends RoomDatabase {
    public static volatile AppDatabase INSTANCE;
    public static final MigrationLock migrationLock = new MigrationLock();
    public static final SchemaMigration MIGRATION_2_3 = new SchemaMigration(2, 3, 0);
    public static final SchemaMigration MIGRATION_3_4 = new SchemaMigration(3, 4, 1);
    public static final SchemaMigration MIGRATION_4_5 = new SchemaMigration(4, 5, 2);

    /** The single database, built on first use at schema version 5 with the three migrations. */
    public static AppDatabase getInstance(Context context) {
        AppDatabase current = INSTANCE;
        if (current != null) {
            return current;
        }
        synchronized (migrationLock) {
            if (INSTANCE == null) {
                // The application context keeps the database from holding an Activity. No
                // destructive fallback is set, so opening a file whose version has no migration
                // path fails instead of wiping its data.
                INSTANCE = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "tordarix_tiles.db")
                        .addMigrations(MIGRATION_2_3, MIGRATION_3_4, MIGRATION_4_5)
                        .build();
            }
            return INSTANCE;
        }
    }

    public abstract InvalidationTracker createInvalidationTracker();

    public abstract SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration);

    public abstract DownloadDao getDownloadDao();

    public abstract FolderDao getFolderDao();

    public abstract TileDao getTileDao();
}
