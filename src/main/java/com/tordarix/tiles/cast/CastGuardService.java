package com.tordarix.tiles.cast;

import kotlin.ResultKt;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import app.cast.CastManager;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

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
        // Stops the cast: the renderer is told to stop and the local proxy is released.
        Thread thread = new Thread(() -> {
            try {
                BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                        (scope, continuation) -> CastManager.Companion.getInstance(this).stop(true, continuation));
            } catch (InterruptedException ignored) {
            }
        }, "cast-guard-stop");
        thread.start();
        try {
            thread.join(3000L);
        } catch (Throwable error) {
            ResultKt.createFailure(error);
        }
        thread.isAlive();
    }
}
