/*
 * Runs a seek to the given position on the IO dispatcher, waits 600 ms, then rechecks playback
 * state; any failure is only logged.
 */
package app.cast

import android.util.Log
import app.emoji.AvTransportService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

suspend fun CastManager.redirectCoroutine(item: AvTransportService, positionSec: Int) {
    try {
        @Suppress("UNCHECKED_CAST")
        withContext(Dispatchers.IO, SeekAction(item, positionSec, null) as suspend CoroutineScope.() -> Any?)
        delay(600); checkPlaybackState()
    } catch (t: Throwable) { Log.w("CastManager", "跳转失败", t) }
}
