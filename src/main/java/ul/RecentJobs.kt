/*
 * Lists the driver's orders under formatted date rows, fetched page by page. RecentJobsView names
 * the screen holders and the two row shapes. Each refresh rebuilds rows from every page fetched so
 * far and binds one view type per shape. A load-more request advances page only when every fetched
 * page came back full.
 */
package ul

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import base.ScreenPresenter
import com.lanviren.taxi.newdriver.view.DriverRecentJobsActivity
import com.lanviren.taxi.newdriver.view.DriverRecentJobsActivity.Companion.INITIAL_PAGE
import com.lanviren.taxi.newdriver.view.DriverRecentOrderActivity
import driverapp.DriverManager
import hh.StyledView
import lists.FeesList
import ol.ORDER_ID
import pe.JobStatusStyle.Tone
import recentjobs.DriverRecentJobsView
import recentjobs.DriverRecentJobsView.ViewType
import sa.com.almeny.al.kharj.driver.R
import server.Order
import server.OrderStatus
import views.Holder
import views.LabeledTextView
import java.text.DateFormat
import java.util.Date

interface RecentJobsView {
    typealias JobType = DriverRecentJobsView.ViewType

    val pageTitle: LabeledTextView<*>
    val noOrdersText: LabeledTextView<*>
    val noOrdersPlaceholder: Holder<*>
    val jobsList: FeesList<*>

    interface HeaderItem {
        val header: LabeledTextView<*>
    }

    interface JobItem {
        val time: LabeledTextView<*>
        val pickup: LabeledTextView<*>
        val stopsContainer: Holder<*>
        val stopsCount: LabeledTextView<*>
        val dropOffContainer: Holder<*>
        val dropOff: LabeledTextView<*>
        fun status(): StyledView<*>
    }
}

/** Finished orders by day, newest first; the next page loads at the last row. */
class RecentJobsPresenter(private val activity: DriverRecentJobsActivity, manager: DriverManager) :
    ScreenPresenter<RecentJobsView>(activity, manager) {
    private var page = INITIAL_PAGE
    private var rows = emptyList<Any>()

    override fun start() {
        // Full pages are the sign of more data: at INITIAL_PAGE, 20 orders equal (0 + 1) * 20 so
        // page advances, while 15 mean the server ran out and nothing happens. Posting runs the
        // change after the recycler's current callback rather than inside it.
        view.jobsList.onLoadMore = {
            if (rows.count { it is Order } == (page - INITIAL_PAGE + 1) * PAGE_SIZE) view.jobsList.recycler.post { page++; refresh() }
        }
        super.start()
    }

    override fun refresh() = with(activity) {
        // With page two above INITIAL_PAGE this makes three history calls, concatenated in page
        // order.
        val orders = (INITIAL_PAGE..page).flatMap { manager.server.history(it, PAGE_SIZE) }
        // groupBy keeps the order in which dates first appear and formats with the default locale,
        // so orders of one calendar day share one header row.
        rows = orders.groupBy { DateFormat.getDateInstance().format(Date(it.finishedAt)) }.flatMap { (d, o) -> listOf(d) + o }
        pageTitle.setValue(getString(R.string.SideMenu_RecentJobs))
        noOrdersText.setValue(getString(R.string.RecentJobs_NoOrders))
        noOrdersPlaceholder.setVisible(orders.isEmpty())
        jobsList.bind<Any>({ rows.size }, { (if (rows[it] is Order) ViewType.Item else ViewType.Header).ordinal }) { row, pos ->
            val o = rows[pos] as? Order ?: return@bind (row as RecentJobsView.HeaderItem).header.setValue(rows[pos] as String)
            (row as RecyclerView.ViewHolder).itemView.setOnClickListener {
                // Set on every bind so a reused row opens the order it now shows.
                startActivity(Intent(this, DriverRecentOrderActivity::class.java).putExtra(ORDER_ID, o.id))
            }
            // Every status other than CANCELLED shows as completed with the positive tone.
            val cancelled = o.status == OrderStatus.CANCELLED
            with(row as RecentJobsView.JobItem) {
                time.setValue(DateFormat.getTimeInstance(DateFormat.SHORT).format(Date(o.finishedAt)))
                status().setValue(getString(if (cancelled) R.string.RecentJob_Cancelled else R.string.RecentJobs_Completed))
                status().applyStyle(if (cancelled) Tone.Negative else Tone.Positive)
                pickup.setValue(o.pickup.name)
                stopsContainer.setVisible(o.stops.isNotEmpty())
                stopsCount.setValue(resources.getQuantityString(R.plurals.RecentJobs_Stops, o.stops.size, o.stops.size))
                // A missing drop-off hides its block and clears its text.
                dropOffContainer.setVisible(o.dropoff != null)
                dropOff.setValue(o.dropoff?.name)
            }
        }
    }
}

private const val PAGE_SIZE = 20
