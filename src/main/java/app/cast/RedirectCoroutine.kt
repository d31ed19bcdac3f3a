package app.cast

import android.util.Log
import app.emoji.MediaItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

suspend fun CastManager.redirectCoroutine(item: MediaItem, localPort: Int) {
    try {
        withContext(Dispatchers.IO) { client.seekAction(item, localPort) }
        // Waits 600 ms after seeking before reading state back; failures are only logged.
        delay(600); checkPlaybackState()
    } catch (t: Throwable) { Log.w("CastManager", "跳转失败", t) }
}
