/*
 * Collects the view model's device stream into a CastStateObserver with index 0.
 */
package app.cast

/** 持续收集视图模型的设备状态流，交给面板的收集器处理 */
internal class WatchFirstState(private val sheet: DevicePickerSheet) {
    suspend fun run() {
        sheet.viewModel.devices.collect(CastStateObserver(sheet, 0))
    }
}
