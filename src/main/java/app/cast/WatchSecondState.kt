package app.cast

/** 持续收集视图模型的连接状态流，交给面板的收集器处理 */
internal class WatchSecondState(private val sheet: DevicePickerSheet) {
    suspend fun run() {
        // Index 2 (any index but 0 and 1) tells this connection stream apart from the device and
        // scan streams sent to the same collector class.
        sheet.viewModel.connectionState.collect(CastStateObserver(sheet, 2))
    }
}
