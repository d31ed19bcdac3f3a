package app.browser.tasks

import androidx.lifecycle.whenStarted
import app.cast.CastManager
import com.tordarix.tiles.browser.BrowserFragment

/** Collects the cast/connection state from [CastManager] while the view lifecycle is started. */
class RepeatOnStartJob(private val state: BrowserFragment) {
    suspend fun run() {
        // Collection runs only while the view lifecycle is at least STARTED and is cancelled when
        // it is destroyed.
        state.viewLifecycleOwner.whenStarted {
            val castManager = CastManager.getInstance(state.requireContext())
            castManager.connectionState.collect(StateCollector(0, state))
        }
    }
}
