/*
 * Every three seconds, reads the pending session's transport info on the IO dispatcher and folds
 * its state, position and duration into the active state. The loop ends when the session or active
 * state is gone, when the device reports an error, or after three failures in a row.
 */
package app.cast

import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import kotlin.coroutines.cancellation.CancellationException

/** 轮询播放状态，检测电视端播放错误（ERROR_OCCURRED）和网络断连。 */
suspend fun CastManager.pollStatusCoroutine() {
    var consecutiveFailures = 0
    while (currentCoroutineContext().isActive) {
        delay(3000)
        // These two checks return without stopping or reporting anything, so polling ends quietly.
        val session = pendingSession ?: return
        val playing = state.value as? ActiveState ?: return
        try {
            val status = withContext(Dispatchers.IO) { session.getTransportInfo() }
            // A stop during the read ends the session; its answer must not bring the state back.
            if (pendingSession !== session) return
            if (status.transportStatus.equals("ERROR_OCCURRED", ignoreCase = true)) {
                Log.w("CastManager", "电视报了播放错误：state=${status.state} status=${status.transportStatus}")
                reportError(CastError.PLAYBACK_ERROR, null); stop(notifyDevice = false); return
            }
            state.value = ActiveState.withTransport(
                playing,status.state, status.positionSec.coerceAtLeast(0), status.durationSec)
            // A good read resets the count, so fail, fail, ok, fail leaves the count at 1 rather
            // than ending the session.
            consecutiveFailures = 0
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            consecutiveFailures++
            Log.w("CastManager", "轮询失败 $consecutiveFailures 次", t)
            if (consecutiveFailures >= 3) { reportError(CastError.DEVICE_UNREACHABLE, null); stop(notifyDevice = false); return }
        }
    }
}
