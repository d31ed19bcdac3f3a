/*
 * Feeds each emission of the DAO's observed downloads to a StateCollector built with the fragment.
 */
package app.download

import app.browser.tasks.StateCollector
import com.tordarix.tiles.download.DownloadsFragment

suspend fun observeDownloadsJob(fragment: DownloadsFragment) {
    val repo = fragment.repo
    repo.dao.observeDownloads().collect(StateCollector(2, fragment))
}
