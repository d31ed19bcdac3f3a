package com.tordarix.tiles.tiles.data;

import android.database.Cursor;
import android.os.CancellationSignal;
import android.os.Looper;

import kotlin.collections.EmptyList;
import kotlin.collections.EmptySet;

import com.tordarix.tiles.download.DownloadDao;

import dbinit.MigrationLock;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import persistence.ChangeTracker;
import persistence.DbConfig;
import persistence.DelegatingOpenHelper;
import persistence.TransactionExecutor;

import sqlhelper.DbQuery;
import sqlhelper.OpenHelper;

import sqlite.SupportDatabase;

import app.seed.SchemaMigration;

/**
 * Base database. Subclasses supply the open helper, the invalidation tracker and the DAOs. Query
 * methods refuse the main thread unless allowMainThreadQueries is set.
 */
public abstract class AppDatabase {
    /**
     * volatile so a newly assigned instance is visible to other threads.
     */
    public static volatile AppDatabase INSTANCE;
    public static final MigrationLock migrationLock = new MigrationLock();
    /**
     * Each migration moves the schema up by exactly one version, from 2 through to 5.
     */
    public static final SchemaMigration MIGRATION_2_3 = new SchemaMigration(2, 3, 0);
    public static final SchemaMigration MIGRATION_3_4 = new SchemaMigration(3, 4, 1);
    public static final SchemaMigration MIGRATION_4_5 = new SchemaMigration(4, 5, 2);
    public volatile SupportDatabase database;
    public Executor internalQueryExecutor;
    public TransactionExecutor transactionExecutor;
    public OpenHelper internalOpenHelper;
    public boolean allowMainThreadQueries;
    public List callbacks;
    public final ChangeTracker tracker = createInvalidationTracker();
    public final LinkedHashMap migrationSpecs = new LinkedHashMap<>();
    public final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    public final ThreadLocal transactionContext = new ThreadLocal<>();
    public final Map backingMap;
    public final LinkedHashMap converters;

    public AppDatabase() {
        // synchronizedMap serializes single calls. Iterating still requires holding the map's own
        // lock.
        Map map = Collections.synchronizedMap(new LinkedHashMap<>());
        backingMap = map;
        converters = new LinkedHashMap<>();
    }

    // Walks the chain of delegating helpers until one of the requested type is found.
    public static Object unwrapOpenHelper(Class type, OpenHelper helper) {
        // Returns null when the delegate chain ends without a match. Recursion depth equals the
        // chain length.
        if (type.isInstance(helper)) {
            return helper;
        }
        return helper instanceof DelegatingOpenHelper
                ? unwrapOpenHelper(type, ((DelegatingOpenHelper) helper).getDelegate()) : null;
    }

    public final void assertNotMainThread() {
        if (allowMainThreadQueries) {
            return;
        }
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            throw new IllegalStateException("Cannot access database on the main thread since it may potentially lock the UI for a long period of time.");
        }
    }

    /**
     * Triggers are synced before the transaction begins.
     */
    public final void beginTransaction() {
        assertNotMainThread();
        assertNotMainThread();
        SupportDatabase db = getOpenHelper().getWritableDatabase();
        tracker.syncTriggers(db);
        // Under write-ahead logging, a non-exclusive transaction lets readers keep working while
        // this one writes.
        if (db.isWriteAheadLoggingEnabled()) {
            db.beginTransactionNonExclusive();
        } else {
            db.beginTransaction();
        }
    }

    public abstract ChangeTracker createInvalidationTracker();

    public abstract OpenHelper createOpenHelper(DbConfig configuration);

    public abstract DownloadDao getDownloadDao();

    public abstract FolderDao getFolderDao();

    public List getAutoMigrations(LinkedHashMap autoMigrationSpecs) {
        return EmptyList.INSTANCE;
    }

    public final OpenHelper getOpenHelper() {
        return internalOpenHelper;
    }

    public Set getAutoMigrationSpecs() {
        return EmptySet.INSTANCE;
    }

    public Map getRequiredTypeConverters() {
        return kotlin.collections.MapsKt.emptyMap();
    }

    public final void endTransaction() {
        getOpenHelper().getWritableDatabase().endTransaction();
        // Once the outermost transaction has ended, schedule a single refresh.
        if (!getOpenHelper().getWritableDatabase().inTransaction()) {
            ChangeTracker current = tracker;
            // compareAndSet collapses repeated transaction ends into one queued refresh until
            // pendingRefresh is reset.
            if (current.pendingRefresh.compareAndSet(false, true)) {
                Executor executor = current.database.internalQueryExecutor;
                executor.execute(current.refreshRunnable);
            }
        }
    }

    public final boolean isOpen() {
        SupportDatabase current = database;
        return current != null && current.isOpen();
    }

    public final Cursor query(DbQuery query, CancellationSignal signal) {
        assertNotMainThread();
        // A thread carrying a transaction context may only query while a transaction is open on
        // the database.
        if (!getOpenHelper().getWritableDatabase().inTransaction() && transactionContext.get() != null) {
            throw new IllegalStateException("Cannot access database on a different coroutine context inherited from a suspending transaction.");
        }
        // A cancellation signal allows the query to be aborted while it runs.
        return signal != null
                ? getOpenHelper().getWritableDatabase().queryCancellable(query, signal)
                : getOpenHelper().getWritableDatabase().query(query);
    }

    /**
     * Changes are kept at endTransaction only if this was called first. Otherwise they roll back.
     */
    public final void setTransactionSuccessful() {
        getOpenHelper().getWritableDatabase().markSuccessful();
    }

    public abstract TileDao getTileDao();
}
