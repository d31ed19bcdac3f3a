package com.tordarix.tiles.tiles.data;

import android.content.Context;

import com.tordarix.tiles.download.DownloadDao;

import downloads.DatabaseHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import opening.OpenHelperCallback;

import persistence.ChangeTracker;
import persistence.DbConfig;

import sqlhelper.OpenHelper;

import sqlite.OpenHelperImpl;

import app.seed.FolderDaoImpl;
import app.seed.TileDaoImpl;

import tasks.ProviderMapper;

/**
 * Concrete database over the tiles, folders and downloads tables. Each DAO is built lazily, once.
 */
public final class AppDatabase_Impl extends AppDatabase {
    public volatile TileDaoImpl tileDaoImpl;
    public volatile FolderDaoImpl folderDaoImpl;
    public volatile DatabaseHolder downloadDaoImpl;

    @Override
    public final ChangeTracker createInvalidationTracker() {
        // These table names are all the tracker observes. A new table must be listed here or its
        // changes will not notify observers.
        return new ChangeTracker(this, new HashMap<>(0), new HashMap<>(0), "tiles", "folders", "downloads");
    }

    @Override
    public final OpenHelper createOpenHelper(final DbConfig configuration) {
        final OpenHelperCallback openCallback = new OpenHelperCallback(configuration, new ProviderMapper(9, this));
        Context context = configuration.context;
        return new OpenHelperImpl(context, configuration.name, openCallback);
    }

    @Override
    public final DownloadDao getDownloadDao() {
        // Double-checked locking. The volatile field lets the fast path see a fully built DAO. All
        // three DAOs share the monitor on this.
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
    public final List getAutoMigrations(LinkedHashMap autoMigrationSpecs) {
        // A new mutable collection is returned on every call.
        return new ArrayList<>();
    }

    @Override
    public final Set getAutoMigrationSpecs() {
        return new HashSet<>();
    }

    @Override
    public final Map getRequiredTypeConverters() {
        // Every DAO is listed with no converters. A DAO that needs converters has to be added
        // here.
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
}
