package app.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * Hands the download id of each received broadcast to [DownloadCompleteJob] on
 * [DownloadsHolder.scope], keeping the broadcast alive via goAsync() until the job is done.
 */
public final class DownloadCompleteReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        long j = intent.getLongExtra("extra_download_id", -1L);
        intent.getAction();
        // A missing extra defaults to -1, and any negative id returns before goAsync. No pending
        // result is opened without a job to finish it.
        if (j < 0) {
            return;
        }
        BroadcastReceiver.PendingResult resultGoAsync = goAsync();
        BuildersKt.launch(DownloadsHolder.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new DownloadCompleteJob(j, resultGoAsync, null));
    }
}
