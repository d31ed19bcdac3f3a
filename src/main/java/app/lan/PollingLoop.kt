/*
 * Sends a heartbeat every two seconds while scope and owner are active; a failing send is
 * swallowed so the loop continues.
 */
package app.lan

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

class PollingLoop(
    private val owner: Discovery
) {
    suspend fun run(scope: CoroutineScope) {
        while (scope.isActive && owner.running) {
            runCatching {
                owner.sendHeartbeat(null)
            }
            delay(2000L)
        }
    }
}
