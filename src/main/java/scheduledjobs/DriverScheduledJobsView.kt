package scheduledjobs

import android.app.Activity
import android.content.Intent
import base.ScreenPresenter
import com.lanviren.taxi.newdriver.view.DriverScheduledJobActivity
import driverapp.DriverManager
import lists.FeesList
import ol.ORDER_ID
import menu.show
import sa.com.almeny.al.kharj.driver.R
import server.Order
import views.Holder
import views.LabeledTextView
import java.text.DateFormat
import java.util.Date

/** The driver's scheduled jobs, one header per day. */
interface DriverScheduledJobsView {
    enum class ViewType { Header, Item }

    val jobsList: FeesList<*>
    val emptyText: LabeledTextView<*>

    interface HeaderItem {
        val header: LabeledTextView<*>
    }

    interface JobItem {
        val row: Holder<*>
        val time: LabeledTextView<*>
        val pickup: LabeledTextView<*>
        val dropOff: LabeledTextView<*>
    }
}

/** Lists the server's scheduled orders by pickup time under a header per day; a row opens its order. */
class DriverScheduledJobsPresenter<V>(view: V, manager: DriverManager) : ScreenPresenter<V>(view, manager)
    where V : DriverScheduledJobsView, V : Activity {

    override fun refresh() = with(view) {
        val day = DateFormat.getDateInstance(DateFormat.FULL)
        val rows = manager.server.scheduled.groupBy { day.format(Date(it.time)) }.flatMap { (d, orders) -> listOf(d) + orders }
        emptyText.show(if (rows.isEmpty()) getString(R.string.ScheduledJobs_Empty) else null)
        val kind = { pos: Int -> if (rows[pos] is Order) DriverScheduledJobsView.ViewType.Item else DriverScheduledJobsView.ViewType.Header }
        jobsList.bind<Any>({ rows.size }, { kind(it).ordinal }) { holder, pos ->
            val o = rows[pos]
            if (holder is DriverScheduledJobsView.HeaderItem) return@bind holder.header.setValue(o as String)
            (holder as DriverScheduledJobsView.JobItem).run {
                o as Order
                time.setValue(DateFormat.getTimeInstance(DateFormat.SHORT).format(Date(o.time)) +
                    if (o.accepted) "" else " · " + getString(R.string.ScheduledJobs_New))
                pickup.setValue(o.pickup.name)
                dropOff.show(o.dropoff?.name)
                row.setOnClick { startActivity(Intent(view, DriverScheduledJobActivity::class.java).putExtra(ORDER_ID, o.id)) }
            }
        }
    }
}
