package base

import driverapp.DriverManager

/**
 * A screen's presenter: [start] binds every member of the view contract to the app's data and
 * actions; [stop] releases what it holds.
 */
abstract class ScreenPresenter<V>(val view: V, val manager: DriverManager) {
    private val listener = { if (active) refresh() }
    private var active = false

    open fun start() {
        active = true
        manager.server.addListener(listener)
        refresh()
    }

    abstract fun refresh()

    open fun stop() {
        active = false
        manager.server.removeListener(listener)
    }

    open fun onAction(action: Any) {}
}
