package com.tordarix.tiles.cast;

import kotlin.ResultKt;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import runnables.IdRunnable;

public final class CastGuardService extends Service {
    public static final int DEFAULT_VALUE = 0;

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // Returns START_NOT_STICKY (2), so the system does not recreate this service after killing
        // its process.
        return 2;
    }

    @Override
    public final void onTaskRemoved(Intent intent) {
        // When the app's task is removed, the guard is stopped before the service stops itself.
        // onDestroy stops it again, so stopGuard may run twice.
        stopGuard();
        stopSelf();
        super.onTaskRemoved(intent);
    }

    @Override
    public final void onDestroy() {
        stopGuard();
        super.onDestroy();
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    public final void stopGuard() {
        // Runs the stop work on its own thread and waits at most three seconds for it.
        Thread thread = new Thread(new IdRunnable(14, this), "cast-guard-stop");
        thread.start();
        try {
            thread.join(3000L);
        } catch (Throwable error) {
            ResultKt.createFailure(error);
        }
        thread.isAlive();
    }
}
