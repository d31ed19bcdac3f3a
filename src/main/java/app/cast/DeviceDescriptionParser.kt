/*
 * Fetches a UPnP device description over HTTP and pull-parses it into DlnaDevice entries, one for
 * each device element that has an AVTransport service with a non-blank control URL. fetchDevices
 * does the blocking GET and hands the whole body to parseDescription. The parser keeps a stack of
 * drafts for nested devices, gathers text only for wanted tags, and emits a device when its
 * closing tag is reached. A parse error ends the walk but keeps the devices already emitted.
 */
package app.cast

import android.util.Log
import android.util.Xml
import org.xmlpull.v1.XmlPullParser
import java.io.IOException
import java.io.StringReader
import java.net.HttpURLConnection
import java.net.URI
import java.net.URL

/**
 * 抓取并解析 UPnP 设备描述 XML。
 */
internal object DeviceDescriptionParser {

    private const val TAG = "DeviceDescription"

    /**
     * Only these local names start text capture, and matching is case-sensitive, so a tag spelled
     * otherwise is ignored.
     */
    val wantedTags = setOf(
        "URLBase", "UDN", "serviceType", "controlURL",
        "friendlyName", "manufacturer", "modelName",
    )

    /**
     * 抓取并解析 SSDP LOCATION 指向的 UPnP 设备描述 XML。
     * 仅提取含 AVTransport 服务的设备；HTTP 状态非 2xx 时抛出 IOException。会阻塞，须在 IO 线程调用。
     */
    fun fetchDevices(location: String): ArrayList<DlnaDevice> {
        // The cast needs an http or https location; with any other scheme the connection is of
        // another type and the cast throws.
        val conn = URL(location).openConnection() as HttpURLConnection
        conn.apply {
            requestMethod = "GET"
            connectTimeout = 4_000
            readTimeout = 6_000
            instanceFollowRedirects = true
            setRequestProperty("User-Agent", "Beamview/1.0 UPnP/1.0")
            setRequestProperty("Accept", "text/xml, application/xml, */*")
        }
        return try {
            // Reading responseCode sends the request; a status outside 200 to 299 becomes an
            // IOException before any body is read.
            val code = conn.responseCode
            if (code !in 200..299) throw IOException("设备描述请求失败：HTTP $code")
            val xml = conn.inputStream.bufferedReader().use { it.readText() }
            val list = parseDescription(location, xml)
            list
        } finally {
            // Runs whether the request succeeds or throws, so the connection is released in both
            // cases.
            conn.disconnect()
        }
    }

    fun parseDescription(location: String, xml: String): ArrayList<DlnaDevice> {
        val parser = Xml.newPullParser().apply {
            // With namespaces off, names keep their prefix, so every comparison uses the part
            // after the last colon.
            setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false)
            setInput(StringReader(xml))
        }
        // The innermost open device is last, so an embedded device's fields do not overwrite its
        // parent's.
        val devices = ArrayList<DeviceDraft>()   // device 嵌套栈
        val result = ArrayList<DlnaDevice>()
        val sb = StringBuilder()
        // This is the wanted tag whose text is going into sb; a wanted tag that starts inside it
        // resets the buffer and takes over.
        var activeTag: String? = null
        var inService = false
        var svcType: String? = null
        var ctrlUrl: String? = null
        // Only the first non-blank URLBase is kept; devices closed before it is read resolve
        // against location instead.
        var rootUrlBase: String? = null
        while (true) {
            val event = try {
                parser.next()
            } catch (e: Throwable) {
                // 解析失败时记录并返回已解析出的设备
                Log.w(TAG, "解析中断 @ $location", e)
                // Any parser exception, malformed XML included, returns the devices completed so
                // far instead of throwing.
                return result
            }
            if (event == XmlPullParser.END_DOCUMENT) break
            when (event) {
                XmlPullParser.START_TAG -> {
                    val tag = parser.name.substringAfterLast(':')
                    if (tag in wantedTags) {
                        sb.setLength(0)
                        activeTag = tag
                    }
                    when (tag) {
                        "device"  -> devices.add(DeviceDraft())
                        "service" -> { inService = true; svcType = null; ctrlUrl = null }
                    }
                }
                // Text can arrive in several events, so it is appended here and trimmed only at
                // the end tag.
                XmlPullParser.TEXT -> if (activeTag != null) sb.append(parser.text)
                XmlPullParser.END_TAG -> {
                    val tag = parser.name.substringAfterLast(':')
                    // Text is stored only at the end of the tag that started capture; device
                    // fields are ignored inside a service and dropped when no device is open.
                    if (activeTag != null && tag == activeTag) {
                        val text = sb.toString().trim()
                        val dev = devices.lastOrNull()
                        when (tag) {
                            "friendlyName"  -> if (!inService) dev?.friendlyName = text
                            "manufacturer"  -> if (!inService) dev?.manufacturer = text
                            "modelName"     -> if (!inService) dev?.modelName = text
                            "UDN"           -> if (!inService) dev?.usn = text
                            "URLBase"       -> if (rootUrlBase.isNullOrBlank()) rootUrlBase = text
                            "serviceType"   -> if (inService) svcType = text
                            "controlURL"    -> if (inService) ctrlUrl = text
                        }
                        activeTag = null
                    }
                    when (tag) {
                        "service" -> {
                            val dev = devices.lastOrNull()
                            // Both values must be non-blank and the type must contain AVTransport
                            // in any case; a later matching service in the same device replaces
                            // the earlier URL.
                            if (dev != null && svcType != null && !svcType.isNullOrBlank() &&
                                ctrlUrl != null && !ctrlUrl.isNullOrBlank() &&
                                svcType!!.contains("AVTransport", ignoreCase = true)) {
                                dev.avTransportUrl = ctrlUrl
                            }
                            inService = false; svcType = null; ctrlUrl = null
                        }
                        "device" -> {
                            // Pops the draft for the closing device, and a device with no
                            // AVTransport URL is dropped even if its children were kept.
                            val dev = devices.removeLastOrNull()
                            val controlUrl = dev?.avTransportUrl
                            if (dev != null && !controlUrl.isNullOrBlank()) {
                                val base = rootUrlBase?.takeIf { it.isNotBlank() } ?: location
                                // Without a UDN, the control URL serves as the device identifier.
                                val usn = dev.usn?.takeIf { it.isNotBlank() } ?: controlUrl
                                // Everything from '#' onward is removed before resolving.
                                val path = controlUrl.substringBefore('#')
                                // 相对地址按 URLBase（缺省为描述地址）解析，失败则保留原值
                                val resolvedUrl = if (!path.startsWith("http://", ignoreCase = true) &&
                                    !path.startsWith("https://", ignoreCase = true)) {
                                    // For example, with a base ending in /dev/desc.xml, ctl/av
                                    // resolves to /dev/ctl/av on the same host and /ctl/av to the
                                    // host root; if the base or path fails to parse, the path is
                                    // kept.
                                    runCatching { URI(base).resolve(path).toString() }.getOrDefault(path)
                                } else {
                                    path
                                }
                                // A missing friendly name becomes an empty string, while
                                // manufacturer and model may stay null.
                                result.add(DlnaDevice(
                                    usn,
                                    dev.friendlyName ?: "",
                                    dev.manufacturer,
                                    dev.modelName,
                                    location,
                                    resolvedUrl,
                                ))
                            }
                        }
                    }
                }
            }
        }
        return result
    }
}
