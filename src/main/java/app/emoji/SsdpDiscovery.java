/*
 * Collects SSDP replies from the local network. discoverAll opens a UDP socket, starts a daemon
 * w_2 thread with the socket, resolved group address and deadline, then receives datagrams until
 * that deadline, parsing each with parseResponse and keeping those with an http or https location.
 * buildSearchRequest formats an M-SEARCH message.
 */
package app.emoji;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import A.w_2;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

public final class SsdpDiscovery {
    public final Context context;

    /**
     * Mode 1 stores the given context as is; any other mode stores its application context.
     */
    public SsdpDiscovery(Context context, int i) {
        switch (i) {
            case 1:
                this.context = context;
                break;
            default:
                this.context = context.getApplicationContext();
                break;
        }
    }

    // init(callback) (EmojiCompat MetadataRepoLoader role): out of the build, see leftout/app/emoji/SsdpDiscovery.java

    // Собирает ответы SSDP до истечения срока: USN (или location) -> location
    public static final LinkedHashMap discoverAll(SsdpDiscovery discovery, long timeoutMs) throws SocketException {
        // Insertion order follows first arrival; a repeated key replaces its location but keeps
        // its place.
        LinkedHashMap locations = new LinkedHashMap();
        DatagramSocket datagramSocket;
        try {
            datagramSocket = new DatagramSocket();
        } catch (Throwable e) {
            Log.w("SsdpDiscovery", "socket 创建失败", e);
            return locations;
        }
        try {
            // The short timeout makes receive return often enough for the loop to recheck the
            // deadline instead of blocking past it.
            datagramSocket.setSoTimeout(300);
            InetAddress byName;
            try {
                byName = InetAddress.getByName(groupHost());
            } catch (Throwable e) {
                Log.w("SsdpDiscovery", "组播地址解析失败", e);
                byName = null;
            }
            if (byName != null) {
                // Elapsed realtime is monotonic, so clock changes do not move the deadline;
                // timeoutMs 3000 at elapsed 10000 stops receiving at 13000.
                long deadline = timeoutMs + SystemClock.elapsedRealtime();
                Thread thread = new Thread(new w_2(discovery, datagramSocket, byName, deadline));
                // Daemon status keeps this thread from holding the process open.
                thread.setDaemon(true);
                thread.start();
                // One buffer serves every packet; only the first getLength bytes are decoded, so
                // leftovers from a longer earlier packet are ignored.
                byte[] buffer = new byte[8192];
                while (SystemClock.elapsedRealtime() < deadline) {
                    DatagramPacket datagramPacket = new DatagramPacket(buffer, 8192);
                    try {
                        datagramSocket.receive(datagramPacket);
                    } catch (SocketTimeoutException e) {
                        continue;
                    } catch (Throwable e) {
                        // Errors are logged only before the deadline; either way receiving stops.
                        if (SystemClock.elapsedRealtime() < deadline) {
                            Log.w("SsdpDiscovery", "receive 异常", e);
                        }
                        break;
                    }
                    byte[] data = datagramPacket.getData();
                    a3.g_2.d("getData(...)", data);
                    LinkedHashMap headers = parseResponse(new String(data, 0, datagramPacket.getLength(), Charsets.UTF_8));
                    if (headers != null) {
                        String location = (String) headers.get("location");
                        // The scheme check ignores case; replies without an http or https location
                        // are dropped.
                        if (location != null && (StringsKt.startsWith(location, "http://", true) || StringsKt.startsWith(location, "https://", true))) {
                            String usn = (String) headers.get("usn");
                            // Without a USN the location itself becomes the key, so such replies
                            // are deduplicated by location.
                            if (usn == null) {
                                usn = location;
                            }
                            locations.put(usn, location);
                        }
                    }
                }
            }
        } catch (Throwable e) {
            // The socket is closed before the failure is rethrown; an error from close itself is
            // wrapped and discarded.
            try {
                datagramSocket.close();
            } catch (Throwable closeError) {
                ResultKt.createFailure(closeError);
            }
            throw e;
        }
        try {
            datagramSocket.close();
        } catch (Throwable closeError) {
            ResultKt.createFailure(closeError);
        }
        return locations;
    }

    /**
     * Returns null when x0 yields no lines or the first line, after H0, starts with neither HTTP/
     * nor NOTIFY in any case; a later duplicate header name overwrites an earlier one.
     */
    public static LinkedHashMap parseResponse(String response) {
        List<String> lines = i3.i.x0(response, new String[]{"\r\n", "\n"});
        String firstLine = (String) CollectionsKt.firstOrNull(lines);
        if (firstLine == null) {
            return null;
        }
        String statusLine = i3.i.H0(firstLine).toString();
        if (!StringsKt.startsWith(statusLine, "HTTP/", true) && !StringsKt.startsWith(statusLine, "NOTIFY", true)) {
            return null;
        }
        LinkedHashMap headers = new LinkedHashMap();
        int size = lines.size();
        for (int i = 1; i < size; i++) {
            String line = lines.get(i);
            if (i3.i.j0(line)) {
                break;
            }
            // Only a positive index is used; the name before it is lowercased and the value after
            // it passed through H0.
            int colonIndex = i3.i.g0(line, ':', 0, false, 6);
            if (colonIndex > 0) {
                String nameSubstring = line.substring(0, colonIndex);
                a3.g_2.d("substring(...)", nameSubstring);
                // Locale.ROOT keeps lowercasing independent of the device locale, so lookups of
                // location and usn match any header case.
                String name = i3.i.H0(nameSubstring).toString().toLowerCase(Locale.ROOT);
                a3.g_2.d("toLowerCase(...)", name);
                String valueSubstring = line.substring(colonIndex + 1);
                a3.g_2.d("substring(...)", valueSubstring);
                headers.put(name, i3.i.H0(valueSubstring).toString());
            }
        }
        return headers;
    }

    /** The SSDP multicast group; the system property tordarix.ssdp.group points runs and tests elsewhere. */
    public static String groupHost() {
        return System.getProperty("tordarix.ssdp.group", "239.255.255.250");
    }

    /** The SSDP port; the system property tordarix.ssdp.port points runs and tests elsewhere. */
    public static int groupPort() {
        return Integer.getInteger("tordarix.ssdp.port", 1900);
    }

    public static String buildSearchRequest(String searchTarget) {
        // The HOST line is fixed text rather than groupHost and groupPort; the closing blank line
        // ends the header block.
        StringBuilder sb = new StringBuilder("M-SEARCH * HTTP/1.1\r\nHOST: 239.255.255.250:1900\r\nMAN: \"ssdp:discover\"\r\nMX: 2\r\nST: ");
        sb.append(searchTarget);
        sb.append("\r\n\r\n");
        String request = sb.toString();
        a3.g_2.d("toString(...)", request);
        return request;
    }
}
