package app.cast

import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenStarted
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** 随视图生命周期启动各状态流的收集 */
internal class ObserveLifecycle(private val sheet: DevicePickerSheet) {
    /** Starts [run] on the sheet's view lifecycle scope (from the sheet's onViewCreated). */
    fun start(): Job = sheet.viewLifecycleOwner.lifecycleScope.launch { run() }

    suspend fun run() {
        sheet.viewLifecycleOwner.whenStarted {
            // Each collector runs as a sibling coroutine, so one long-running collect never blocks
            // the others.
            launch { WatchFirstState(sheet).run() }
            launch { WatchSecondState(sheet).run() }
            launch { WatchThirdState(sheet).run() }
        }
    }
}
