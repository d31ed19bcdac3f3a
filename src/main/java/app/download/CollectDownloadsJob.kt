package app.download

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.tordarix.tiles.download.DownloadsFragment

/**
 * Collection restarts at each STARTED and is cancelled when the view stops.
 */
suspend fun collectDownloadsJob(fragment: DownloadsFragment) = fragment.viewLifecycleOwner.repeatOnLifecycle(
    Lifecycle.State.STARTED
) { observeDownloadsJob(fragment) }
