package channels

import base.ScreenPresenter
import com.lanviren.taxi.newdriver.view.DriverSelectChannelsActivity
import contract.ToggleView
import driverapp.DriverManager
import lists.FeesList
import menu.show
import sb.e.Event
import server.Refused
import sa.com.almeny.al.kharj.driver.R
import views.LabeledTextView

/** The channels orders come from; the driver takes orders from the checked ones. */
interface DriverSelectChannelsView {
    val channelsList: FeesList<*>
    val emptyText: LabeledTextView<*>

    interface ChannelRow {
        val name: LabeledTextView<*>
        val toggle: ToggleView
    }
}

/** Lists the server's channels, each checked when the driver takes it; a tap toggles it on the server. */
class SelectChannelsPresenter(private val activity: DriverSelectChannelsActivity, manager: DriverManager) :
    ScreenPresenter<DriverSelectChannelsView>(activity, manager) {

    override fun refresh() = with(view) {
        val all = manager.server.channels
        emptyText.show(if (all.isEmpty()) activity.getString(R.string.SelectChannels_Empty) else null)
        channelsList.bind<DriverSelectChannelsView.ChannelRow>({ all.size }) { row, pos ->
            row.name.setValue(all[pos])
            row.toggle.setChecked(all[pos] in manager.channels)
            row.toggle.bindClick {
                try {
                    manager.toggleChannel(all[pos])
                } catch (e: Refused) {
                    activity.onEvent(Event(e.message))
                }
            }
        }
    }
}
