/*
 * Shows the driver's recent jobs as a list mixing header rows and job rows. It also provides a
 * placeholder and text for when there are none, all exposed to the recent-jobs presenter through
 * RecentJobsView. The list picks a holder kind per row from the RecentJobsView.JobType values
 * through RecentJobsViewHolderFactory. Job rows fill their pickup and drop-off pin icons once,
 * when each holder is constructed. The status label recolors its text from the tone it is styled
 * with.
 */
package com.lanviren.taxi.newdriver.view

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import aj.AppComponents
import ui.ActivityLayouts
import ej.ItemSpacingDecoration
import gh.TypedViewHolderCreator
import views.InfoRowView
import views.LabeledTextView
import hh.StyledView
import hj.IconFactory
import ih.RecentJobsList
import pe.JobStatusStyle
import rj.ScreenState
import rj.ScreenViewModel
import sa.com.almeny.al.kharj.driver.R
import sb.Screen
import base.BaseActivity
import ul.RecentJobsView

class DriverRecentJobsActivity :
    BaseActivity<ScreenViewModel, ScreenState, Screen.Item<*>>(),
    RecentJobsView {
    companion object {
        const val INITIAL_PAGE = 0
    }

    override val pageTitle by lazy {
        LabeledTextView<TextView>(this, R.id.recent_jobs_page_title)
    }
    override val noOrdersText by lazy {
        LabeledTextView<TextView>(this, R.id.recent_jobs_no_orders_text)
    }
    override val noOrdersPlaceholder by lazy {
        InfoRowView<View>(this, R.id.recent_jobs_no_orders_placeholder)
    }
    override val jobsList by lazy {
        // The typed creator is given every JobType value, so each row type the presenter emits has
        // a matching holder from the factory. Rows stack vertically without reversal.
        RecentJobsList(
            this,
            R.id.recent_jobs_recycler_view,
            TypedViewHolderCreator(
                RecentJobsView.JobType.values(),
                RecentJobsViewHolderFactory()
            ),
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false),
            ItemSpacingDecoration(this, null, null)
        )
    }

    override fun createPresenter() = ul.RecentJobsPresenter(this, getAppManager())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Skip the layout setup when the activity is already finishing
        if (isFinishing) return

        ActivityLayouts.bindLayout(this, R.layout.driver_recent_jobs)
    }

    /**
     * A holder for section header rows, carrying only the header label.
     */
    class HeaderHolder(view: View) :
        RecyclerView.ViewHolder(view),
        RecentJobsView.HeaderItem {

        override val header = LabeledTextView<TextView>(view, R.id.recent_jobs_header)
    }

    /**
     * A holder for one job row. The stops and drop-off areas are wrapped as containers separately
     * from their text labels, so they can be handled apart from the text inside them.
     */
    class JobItemHolder(view: View) :
        RecyclerView.ViewHolder(view),
        RecentJobsView.JobItem {

        override val time = LabeledTextView<TextView>(view, R.id.recent_jobs_item_time)
        /**
         * Kept private and handed out through status(), unlike the other labels, which are exposed
         * as properties.
         */
        private val statusLabel = JobStatusView(view)
        override val pickup = LabeledTextView<TextView>(view, R.id.recent_jobs_item_pickup)

        override val stopsContainer = InfoRowView<View>(view, R.id.recent_jobs_item_stops_container)

        override val stopsCount = LabeledTextView<TextView>(view, R.id.recent_jobs_stops_count)

        override val dropOffContainer = InfoRowView<View>(view, R.id.recent_jobs_item_dropOff_container)
        override val dropOff = LabeledTextView<TextView>(view, R.id.recent_jobs_item_dropOff)

        /**
         * Runs once per holder rather than on every bind, so recycled rows keep the same size_M
         * pickup and drop-off icons.
         */
        init {
            view.findViewById<AppCompatImageView>(R.id.recent_jobs_pin_pickup)
                .setImageDrawable(
                    IconFactory.createIcon(
                        IconFactory.IconKind.PICKUP,
                        view.context,
                        R.dimen.size_M
                    )
                )
            view.findViewById<AppCompatImageView>(R.id.recent_jobs_pin_dropoff)
                .setImageDrawable(
                    IconFactory.createIcon(
                        IconFactory.IconKind.DROPOFF,
                        view.context,
                        R.dimen.size_M
                    )
                )
        }

        override fun status() = statusLabel

        /**
         * Maps a JobStatusStyle.Tone to a text color. Positive and Negative read fixed palette
         * slots, and Neutral uses the theme's primary color. For example, styling with
         * Tone.Neutral sets the status text to theme.primaryColor.
         */
        class JobStatusView(view: View) : StyledView<TextView>(view, R.id.recent_jobs_item_status) {
            override fun applyStyle(style: JobStatusStyle.Tone) {
                // The components are looked up from the row view's context on every applyStyle
                // call. The `when` covers every tone shown here, so color is always assigned.
                val color: Int = AppComponents.from(view.context).run {
                    when (style) {
                        JobStatusStyle.Tone.Positive ->
                            palette.colorAt(5)
                        JobStatusStyle.Tone.Negative ->
                            palette.colorAt(2)
                        JobStatusStyle.Tone.Neutral ->
                            theme.primaryColor
                    }
                }
                view.setTextColor(color)
            }
        }
    }
}
