/*
 * Stops the session and notifies the device, then returns to idle.
 */
package app.cast

suspend fun CastManager.resetCoroutine() {
    stop(notifyDevice = true)
    state.value = IdleState.INSTANCE
}
