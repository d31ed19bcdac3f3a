/*
 * Collects the manager's state stream into a StateCollector built with 1 and the manager.
 */
package app.cast

import app.browser.tasks.StateCollector

/** 持续收集 CastManager 的状态流 */
internal class DeviceScanJob(private val manager: CastManager) {
    suspend fun run() {
        manager.stateReader.collect(StateCollector(1, manager))
    }
}
