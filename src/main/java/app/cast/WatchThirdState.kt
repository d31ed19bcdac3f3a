package app.cast

/** 持续收集视图模型的扫描状态流，交给面板的收集器处理 */
internal class WatchThirdState(private val sheet: DevicePickerSheet) {
    suspend fun run() {
        // Index 1 tells this scan stream apart from the device and connection streams sent to the
        // same collector class.
        sheet.viewModel.scanState.collect(CastStateObserver(sheet, 1))
    }
}
