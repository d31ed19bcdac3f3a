/*
 * Every two seconds, removes peers from the owner's map whose lastSeen is over six seconds old,
 * and calls onPeersChanged only when that shrank the map.
 */
package app.lan

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

class ExpiryLoop(
    private val owner: Discovery
) {
    suspend fun run(scope: CoroutineScope) {
        if (!scope.isActive || !owner.running) return
        delay(2000L)
        
        while (true) {
            val now = System.currentTimeMillis()
            val size = owner.peers.size
            val peers = owner.peers.values
            val iterator = peers.iterator()
            // Drop peers not seen for more than 6 seconds
            while (iterator.hasNext()) {
                val peer = iterator.next()
                // Example: a peer last seen 7000 ms before now gives 7000 > 6000, so it is
                // removed; one seen exactly 6000 ms ago is kept.
                val isExpired = now - peer.lastSeen > 6000L
                if (isExpired) {
                    iterator.remove()
                }
            }
            if (owner.peers.size != size) {
                owner.onPeersChanged.invoke()
            }
            if (!scope.isActive || !owner.running) return
            delay(2000L)
        }
    }
}
