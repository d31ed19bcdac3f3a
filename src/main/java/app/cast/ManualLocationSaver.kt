/*
 * Normalizes a typed address, fetches its device description on the IO dispatcher and, on success,
 * saves the device's location and merges the device into the manager's list; the callback then
 * gets the result or null.
 */
package app.cast

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** 请求手动输入地址的设备描述；成功则持久化地址并加入设备列表，最后回调结果 */
internal class ManualLocationSaver(
    private val manager: CastManager,
    private val location: String,
    private val callback: (DlnaDevice?) -> Unit,
) {
    suspend fun run() {
        val url = location.trim().let {
            when {
                it.startsWith("http://", ignoreCase = true) ||
                    it.startsWith("https://", ignoreCase = true) -> it
                ':' in it -> "http://$it"
                else -> "http://$it:9197/"
            }
        }
        // 设备描述请求在 IO 线程执行
        val result = withContext(Dispatchers.IO) {
            fetchDeviceDescription(url).firstOrNull()
        }
        if (result != null) {
            val prefs = manager.settings.preferences
            val saved = prefs.getStringSet("manual_locations", emptySet())?.toMutableSet()
            prefs.edit().putStringSet("manual_locations", (saved ?: emptySet()) + result.location).apply()
            val devices = manager.devices
            // distinctBy keeps the first entry for each usn, so a device already listed is not
            // replaced.
            devices.value = (devices.value + result).distinctBy { it.usn }.sortedBy { it.displayName }
        }
        callback(result)
    }
}
