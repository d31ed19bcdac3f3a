/*
 * Sends SSDP M-SEARCH datagrams from a given socket to a multicast group on
 * SsdpDiscovery.groupPort(), one batch per search target in a fixed list, and stops once a
 * deadline on the SystemClock.elapsedRealtime() clock has passed. The four-argument constructor
 * fixes kind to 2, so run takes the sending branch, while kinds 0 and 1 throw. For each target it
 * sends the request twice, 25 ms apart, then waits 350 ms before the next target.
 */
package A;

import android.os.SystemClock;
import android.util.Log;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.Executor;

import app.emoji.SsdpDiscovery;
import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;
import kotlin.text.Charsets;

public final class w_2 implements Runnable {
	public final int kind;
	public final Object owner;
	public final Object transport;
	public final long deadlineMillis;
	public final Object payload;

	@Override
	public final void run() {
		switch (this.kind) {
			case 0, 1: throw new UnsupportedOperationException(); // camera executor hand-offs: out of the build (leftout/)
			default:
				SsdpDiscovery discovery = (SsdpDiscovery) this.owner;
				a3.g_2.e("this$0", discovery);
				DatagramSocket datagramSocket = (DatagramSocket) this.transport;
				a3.g_2.e("$socket", datagramSocket);
				InetAddress group = (InetAddress) this.payload;
				a3.g_2.b(group);
				// SSDP multicast port
				final InetSocketAddress address = new InetSocketAddress(group, SsdpDiscovery.groupPort());
				long deadline = this.deadlineMillis;
				final List<String> mxValues = CollectionsKt.listOf(new String[]{"urn:schemas-upnp-org:device:MediaRenderer:1", "urn:schemas-upnp-org:service:AVTransport:1", "urn:schemas-upnp-org:device:MediaRenderer:1", "ssdp:all"});
				try {
					for(final String st : mxValues) {
						// The deadline is checked only before each target, so a target already
						// started still finishes; with four targets a full pass takes about 4 ×
						// (25 + 25 + 350) = 1.6 s plus send time.
						if (SystemClock.elapsedRealtime() >= deadline) {
							return;
						}

						byte[] msearch = SsdpDiscovery.buildSearchRequest(st).getBytes(Charsets.US_ASCII);
						a3.g_2.d("getBytes(...)", msearch);
						// each M-SEARCH is sent twice, since UDP may drop it
						for (int i = 0; i < 2; ++i) {
							try {
								// A failed send goes to ResultKt.createFailure and the loop carries on, so one
								// lost packet does not stop the later ones.
								datagramSocket.send(new DatagramPacket(msearch, msearch.length, address));
							}
							catch (Throwable throwable) {
								ResultKt.createFailure(throwable);
							}
							Thread.sleep(25L);
						}

						Thread.sleep(350L);
					}
					return;
				}
				catch(InterruptedException interruptedException) {
				}
				catch(Throwable t) {
					// An interrupt during any sleep ends the run without logging; any other error
					// outside a single send, such as one from building or encoding the request, is
					// logged and also ends the run.
					Log.w("SsdpDiscovery", "\u53d1\u9001 M-SEARCH \u5931\u8d25", t);
				}
				return;
		}
	}

	/**
	 * The deadline must come from SystemClock.elapsedRealtime(), since run compares against that
	 * clock and not wall time.
	 */
	public w_2(SsdpDiscovery discovery, DatagramSocket socket, InetAddress group, long deadline) {
		this.kind = 2;
		this.owner = discovery;
		this.transport = socket;
		this.payload = group;
		this.deadlineMillis = deadline;
	}
}
