/*
 * Lists the server's scheduled orders as one flat row list, where a day-header string comes before
 * that day's orders. Each row is bound by whether it holds a header or an Order. Tapping an order
 * row opens its detail screen with the order id.
 */
package scheduledjobs

import android.app.Activity
import android.content.Intent
import base.ScreenPresenter
import com.lanviren.taxi.newdriver.view.DriverScheduledJobActivity
import driverapp.DriverManager
import lists.FeesList
import menu.show
import ol.ORDER_ID
import server.Order
import views.Holder
import views.LabeledTextView
import java.text.DateFormat
import java.util.Date

interface DriverScheduledJobsView {
    enum class ViewType { Header, Item }

    val jobsList: FeesList<*>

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

/** The server's scheduled orders under a header per day; a row opens its order. */
class DriverScheduledJobsPresenter<V>(view: V, manager: DriverManager) : ScreenPresenter<V>(view, manager)
    where V : DriverScheduledJobsView, V : Activity {

    override fun refresh() {
        val day = DateFormat.getDateInstance(DateFormat.FULL)
        // groupBy keeps day groups in order of first appearance and merges orders of one day even
        // when they are not adjacent: orders on days D1, D1, D2 give [D1, o1, o2, D2, o3], five
        // rows.
        val rows = manager.server.scheduled.groupBy { day.format(Date(it.time)) }.flatMap { (d, orders) -> listOf(d) + orders }
        // The view type is the enum ordinal, Header 0 or Item 1, chosen per row from its element
        // type.
        view.jobsList.bind<Any>({ rows.size }, { (if (rows[it] is Order) DriverScheduledJobsView.ViewType.Item else DriverScheduledJobsView.ViewType.Header).ordinal }) { holder, pos ->
            val o = rows[pos]
            if (o !is Order) return@bind (holder as DriverScheduledJobsView.HeaderItem).header.setValue(o as String)
            (holder as DriverScheduledJobsView.JobItem).run {
                time.setValue(DateFormat.getTimeInstance(DateFormat.SHORT).format(Date(o.time)))
                pickup.setValue(o.pickup.name)
                dropOff.show(o.dropoff?.name)
                row.setOnClick { view.startActivity(Intent(view, DriverScheduledJobActivity::class.java).putExtra(ORDER_ID, o.id)) }
            }
        }
    }
}
