/*
 * Sets up process-wide download handling once, then starts background initialization and registers
 * memory-trim callbacks when the application is created. Download setup runs while holding the
 * DownloadsHolder lock and is skipped if DownloadsHolder is already marked initialized. In that
 * setup the repository is created, a receiver for the download-complete broadcast is registered,
 * and a sync job is launched on the holder's scope.
 */
package com.tordarix.tiles;

import app.tasks.DownloadRepository;

import app.concurrent.DbUtil;

import kotlin.jvm.internal.Intrinsics;

import androidx.core.content.ContextCompat;

import kotlinx.coroutines.Dispatchers;

import app.tiles.TordaRixInitializer;

import browser.MemoryTrimmer;

import app.download.DownloadCompleteReceiver;
import app.download.DownloadsHolder;
import app.download.StartSyncJob;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.SystemClock;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.SupervisorKt;
import kotlinx.coroutines.BuildersKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineStart;

public final class TordaRixApp extends Application {
    @Override
    public final void onCreate() {
        SystemClock.uptimeMillis();
        super.onCreate();
        synchronized (DownloadsHolder.INSTANCE) {
            if (!DownloadsHolder.initialized) {
                Context applicationContext = getApplicationContext();
                Intrinsics.checkNotNull(applicationContext);
                DownloadsHolder.repo = new DownloadRepository(applicationContext, 27);
                DownloadCompleteReceiver downloadCompleteReceiver = DownloadsHolder.receiver;
                IntentFilter intentFilter = new IntentFilter("android.intent.action.DOWNLOAD_COMPLETE");
                if (Build.VERSION.SDK_INT >= 33) {
                    // Flag 4 registers the receiver as not exported
                    // (ContextCompat.RECEIVER_NOT_EXPORTED).
                    ContextCompat.registerReceiver(applicationContext, downloadCompleteReceiver, intentFilter, null, null, 4);
                } else {
                    ContextCompat.registerReceiver(applicationContext, downloadCompleteReceiver, intentFilter, null, null, 4);
                }
                // Set inside the lock only after the repository and receiver are in place, so a
                // caller taking the same lock never sees a half-finished setup.
                DownloadsHolder.initialized = true;
                BuildersKt.launch(DownloadsHolder.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new StartSyncJob(2, null));
            }
        }
        // The initializer runs on a new IO scope backed by a SupervisorJob. The scope is not
        // stored, so nothing here can cancel it later.
        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(SupervisorKt.SupervisorJob(null).plus(Dispatchers.getIO())), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new TordaRixInitializer(this, null));
        registerComponentCallbacks(MemoryTrimmer.instance);
    }
}
