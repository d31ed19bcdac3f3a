/*
 * Starts casting an item to a device by stopping any current session with a device notice and
 * publishing a connecting state before connecting; on a failure it stops without notifying the
 * device and reports an error.
 */
package app.cast

import android.util.Log
import kotlin.coroutines.cancellation.CancellationException

/** 投屏流程。状态通过 [CastManager.state] 流出。 */
suspend fun CastManager.castFlowCoroutine(device: DlnaDevice, item: MediaItem) {
    stop(notifyDevice = true)
    state.value = ConnectingState(device, item.title)
    try { connectDevice(device, item) } catch (c: UpnpException) {
        stop(notifyDevice = false); reportError(c.status, c.message); return } catch (e: CancellationException) {
        // Cancellation is rethrown so the catch-all below does not report it as an unknown error.
        throw e } catch (t: Throwable) {
        Log.w("CastManager", "投屏失败", t); stop(notifyDevice = false); reportError(CastError.UNKNOWN, t.message); return }
}
