/*
 * MediaItem holds a type code and a string value and serves two roles: as an OkHttp deferred
 * socket adapter factory it treats value as a package prefix for recognising SSL sockets, and as a
 * UPnP AVTransport client it treats value as the control URL. Play, pause, stop and
 * getTransportInfo each pass InstanceID 0 to sendSoapAction, which posts one SOAP envelope per
 * call and returns the response body or throws SoapException. getTransportInfo makes two requests
 * in sequence and merges their fields into a PlaybackStatus. Both fields are fixed at
 * construction.
 */
package app.emoji

import android.text.TextUtils
import android.util.Log
import app.cast.PlaybackStatus
import app.cast.SoapException
import app.util.parseTimeToSeconds
import okhttp3.internal.platform.android.AndroidSocketAdapter as OpenSslSocketAdapter
import okhttp3.internal.platform.android.SocketAdapter
import okhttp3.internal.platform.android.DeferredSocketAdapter.Factory as SocketProvider
import pair.NameValuePair
import xml.XmlUtils
import java.net.HttpURLConnection
import java.net.URL
import javax.net.ssl.SSLSocket

open class MediaItem : SocketProvider {
    @JvmField
    val type: Int

    @JvmField
    val value: String

    constructor(type: Int, value: String, flag: Boolean) {
        this.type = type
        this.value = value
    }

    constructor(value: String, type: Int) {
        this.type = type
        this.value = value
    }

    constructor() {
        // The no-argument constructor stores a package name, so such an instance suits only socket
        // matching; the SOAP methods need value to be an absolute URL.
        this.type = 1
        this.value = "com.google.android.gms.org.conscrypt"
    }

    override fun matchesSocket(socket: SSLSocket): Boolean {
        // The appended dot limits matches to classes inside the package or its subpackages, e.g.
        // "com.google.android.gms.org.conscrypt.OpenSSLSocketImpl" matches but
        // "com.google.android.gms.org.conscryptx.Foo" does not.
        return socket.javaClass.name.startsWith(this.value + ".")
    }

    // getResult() (EmojiMatcher role): out of the build, see leftout/app/emoji/MediaItem.kt

    override fun create(socket: SSLSocket): SocketAdapter {
        val socketClass: Class<*> = socket.javaClass
        var superClass: Class<in SSLSocket> = socket.javaClass
        // Walk up the hierarchy until the OpenSSL socket implementation is found
        while (superClass.simpleName != "OpenSSLSocketImpl") {
            // Reaching Object, whose superclass is null, ends the walk with an AssertionError
            // instead of looping; the match is by simple name, so an OpenSSLSocketImpl in any
            // package qualifies.
            superClass = superClass.superclass
                ?: throw AssertionError("No OpenSSLSocketImpl superclass of socket of type $socketClass")
        }
        // The adapter is built from the matched ancestor class, not from the socket's own concrete
        // class.
        return OpenSslSocketAdapter(superClass)
    }

    fun sendSoapAction(action: String, args: List<NameValuePair>): String {
        val soapXml = buildString {
            append("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n")
            append("<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\" s:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\">\n")
            append("<s:Body>\n")
            append("<u:").append(action).append(" xmlns:u=\"urn:schemas-upnp-org:service:AVTransport:1\">\n")
            for (arg in args) {
                val key = arg.name
                val value = arg.value
                append("<").append(key).append(">")
                // Only argument values are escaped; argument names and the action are inserted
                // raw, so they must already be valid XML names.
                append(XmlUtils.escapeXml(value))
                append("</").append(key).append(">\n")
            }
            append("</u:").append(action).append(">\n")
            append("</s:Body>\n")
            append("</s:Envelope>\n")
        }
        // Encoding once up front gives the exact byte count for fixed-length streaming, which
        // differs from the string length when values contain multi-byte characters.
        val bodyBytes = soapXml.toByteArray(Charsets.UTF_8)
        val conn = (URL(this@MediaItem.value).openConnection() as HttpURLConnection).apply {
            requestMethod = "POST"
            connectTimeout = 4000
            readTimeout = 8000
            doOutput = true
            instanceFollowRedirects = false
            setRequestProperty("Content-Type", "text/xml; charset=\"utf-8\"")
            // The header names the same service URN and action as the body element, joined by '#'.
            setRequestProperty("SOAPACTION", "\"urn:schemas-upnp-org:service:AVTransport:1#$action\"")
            setRequestProperty("User-Agent", "TordaRix/1.0 UPnP/1.0")
            setRequestProperty("Connection", "close")
            setFixedLengthStreamingMode(bodyBytes.size)
        }
        try {
            conn.outputStream.use { stream -> stream.write(bodyBytes) }
            val code = conn.responseCode
            val stream = if (code in 200..299) conn.inputStream else conn.errorStream
            // The error stream can be null, and orEmpty then yields an empty body, so the tag
            // lookups below fall through to the generic message.
            val response = stream?.bufferedReader()?.use { it.readText() }.orEmpty()
            if (code !in 200..299) {
                Log.w("SoapClient", "$action 失败 HTTP $code: ${response.take(300)}")
                // The message prefers errorDescription, then the errorCode formatted as a code,
                // then a fixed fallback; the HTTP status travels in the exception.
                val description = XmlUtils.getTagValue(response, "errorDescription")
                    ?: XmlUtils.getTagValue(response, "errorCode")?.let { "错误码 $it" }
                    ?: "设备拒绝了这次请求"
                throw SoapException(description, code)
            }
            return response
        } finally {
            // Runs on both success and exception, so every call releases its connection.
            conn.disconnect()
        }
    }

    fun play(): String {
        return sendSoapAction(
            "Play",
            listOf(
                NameValuePair("InstanceID", "0"),
                NameValuePair("Speed", "1")
            )
        )
    }

    fun getTransportInfo(): PlaybackStatus {
        val transportResponse = sendSoapAction(
            "GetTransportInfo",
            java.util.Collections.singletonList(NameValuePair("InstanceID", "0"))
        )
        // This second request is sent only if the first returned normally; a SoapException from
        // either propagates to the caller.
        val positionResponse = sendSoapAction(
            "GetPositionInfo",
            java.util.Collections.singletonList(NameValuePair("InstanceID", "0"))
        )
        // Missing tags default to "UNKNOWN" and "OK", while missing times are handed to
        // parseTimeToSeconds as null.
        val state = XmlUtils.getTagValue(transportResponse, "CurrentTransportState") ?: "UNKNOWN"
        val status = XmlUtils.getTagValue(transportResponse, "CurrentTransportStatus") ?: "OK"
        val relTime = XmlUtils.getTagValue(positionResponse, "RelTime")
        val duration = XmlUtils.getTagValue(positionResponse, "TrackDuration")
        return PlaybackStatus(
            parseTimeToSeconds(relTime),
            parseTimeToSeconds(duration),
            state,
            status
        )
    }

    // onEvent(ChangeEvent) (InputFilter role, no caller): out of the build, see leftout/app/emoji/MediaItem.kt

    fun pause(): String {
        return sendSoapAction("Pause", java.util.Collections.singletonList(NameValuePair("InstanceID", "0")))
    }

    fun stop(): String {
        return sendSoapAction("Stop", java.util.Collections.singletonList(NameValuePair("InstanceID", "0")))
    }

    // matches(...) (EmojiMatcher role): out of the build, see leftout/app/emoji/MediaItem.kt

    fun getValue(): String {
        return this.value
    }

    override fun toString(): String {
        return when (this.type) {
            // Only type 3 gets the bracketed form, e.g. value "x" prints "<x>"; every other type
            // falls back to Object's class-and-hash text.
            3 -> "<${this.value}>"
            else -> super.toString()
        }
    }
}
