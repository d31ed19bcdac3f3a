package app.download;

import j3.K_2;

/**
 * Process-wide download state: a shared coroutine scope and a single
 * [DownloadCompleteReceiver] instance.
 */
public final class DownloadsHolder {
    public static volatile boolean initialized;
    public static final DownloadsHolder INSTANCE = new DownloadsHolder();
    public static final o3.e_2 scope = j3.C_2.a(E.i.J(j3.C_2.b(), K_2.b));
    /**
     * One shared receiver instance, so every registration and unregistration uses the same object.
     */
    public static final DownloadCompleteReceiver receiver = new DownloadCompleteReceiver();
    public static A.q0_2 notifier;
}
