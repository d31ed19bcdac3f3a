/*
 * Fetches descriptions for at most 48 locations, six at a time, then keeps one device per USN,
 * sorted by display name.
 */
package app.cast

import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

/**
 * Fetch descriptions in parallel chunks and deduplicate by USN.
 */
suspend fun fetchDevices(locations: List<String>): List<DlnaDevice> = coroutineScope {
    val out = mutableListOf<DlnaDevice>()
    // For example, 50 locations become 8 chunks of 6, and each chunk is awaited before the next
    // starts.
    for (chunk in locations.take(48).chunked(6)) {
        out += chunk.map { loc -> async { fetchDeviceDescription(loc) } }.awaitAll().flatten()
    }
    out
        .distinctBy { it.usn }
        .sortedBy { it.displayName }
}
