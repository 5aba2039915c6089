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

    /** Shows the app's current data. */
    abstract fun refresh()

    open fun stop() {
        active = false
        manager.server.removeListener(listener)
    }

    /** A user action handed on by the screen. */
    open fun onAction(action: Any) {}
}
