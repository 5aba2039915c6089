/*
 * Declares the channel-selection list contract and a presenter that binds one row per server
 * channel. A row shows the channel's name, is checked when the manager's chosen channels contain
 * it, and toggles that channel on click.
 */
package channels

import base.ScreenPresenter
import contract.ToggleView
import driverapp.DriverManager
import lists.FeesList
import views.LabeledTextView

interface DriverSelectChannelsView {
    val channelsList: FeesList<*>

    interface ChannelRow {
        val name: LabeledTextView<*>
        val toggle: ToggleView
    }
}

/** The server's channels, checked when the driver takes orders from them; a tap toggles one. */
class SelectChannelsPresenter(view: DriverSelectChannelsView, manager: DriverManager) : ScreenPresenter<DriverSelectChannelsView>(view, manager) {
    override fun refresh() {
        // Rows index this list, which is read once per refresh.
        val all = manager.server.channels
        view.channelsList.bind<DriverSelectChannelsView.ChannelRow>({ all.size }) { row, pos ->
            row.name.setValue(all[pos])
            row.toggle.setChecked(all[pos] in manager.channels)
            row.toggle.bindClick { manager.toggleChannel(all[pos]) }
        }
    }
}
