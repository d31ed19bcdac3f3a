/*
 * Static process-wide download state: a coroutine scope on the IO dispatcher under a
 * SupervisorJob, so one failing child does not cancel the others, plus a single receiver instance,
 * a repository slot and a volatile initialized flag.
 */
package app.download;

import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.SupervisorKt;

/**
 * Process-wide download state: a shared coroutine scope and a single
 * [DownloadCompleteReceiver] instance.
 */
public final class DownloadsHolder {
    public static volatile boolean initialized;
    public static final DownloadsHolder INSTANCE = new DownloadsHolder();
    public static final kotlinx.coroutines.CoroutineScope scope = CoroutineScopeKt.CoroutineScope(SupervisorKt.SupervisorJob(null).plus(Dispatchers.getIO()));
    public static final DownloadCompleteReceiver receiver = new DownloadCompleteReceiver();
    public static app.tasks.DownloadRepository repo;
}
