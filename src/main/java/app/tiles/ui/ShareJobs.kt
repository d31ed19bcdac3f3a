package app.tiles.ui

import androidx.lifecycle.lifecycleScope
import app.browser.tasks.TabInfo
import app.browser.tasks.UpdateUrlJob
import app.callbacks.ShareSession
import com.tordarix.tiles.browser.BrowserFragment
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** Runs the browser's UpdateUrlJob for a share session in the fragment's view scope (a suspend job Java cannot launch). */
fun startUpdateUrlJob(session: ShareSession, tab: TabInfo, fragment: BrowserFragment): Job =
    fragment.viewLifecycleOwner.lifecycleScope.launch { UpdateUrlJob(session, tab, fragment).run() }
