/*
 * The scheduled jobs screen: a simple list whose row types come from the view's ViewType enum,
 * with header and job holders that implement the view's row contracts. The layout and title are
 * set in onCreate. The base class then makes and starts the presenter after onCreate, and the
 * presenter binds the list.
 */
package com.lanviren.taxi.newdriver.view

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import base.BaseActivity
import gh.TypedViewHolderCreator
import lists.FeesList
import sa.com.almeny.al.kharj.driver.R
import scheduledjobs.DriverScheduledJobsPresenter
import scheduledjobs.DriverScheduledJobsView
import views.Holder
import views.LabeledTextView

class DriverScheduledJobsActivity : BaseActivity<Any, Any, Any>(), DriverScheduledJobsView {
    /**
     * Lazy, so the list is built on first use rather than at construction. That use comes from the
     * presenter, after the layout has been set.
     */
    override val jobsList by lazy {
        FeesList(this, R.id.simple_list, TypedViewHolderCreator(DriverScheduledJobsView.ViewType.values(), ScheduledJobsViewHolderFactory()))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.driver_simple_list)
        setTitle(R.string.SideMenu_ScheduledJobs)
    }

    override fun createPresenter() = DriverScheduledJobsPresenter(this, getAppManager())

    /**
     * Binds the header row's text view for the presenter.
     */
    class HeaderHolder(view: View) : RecyclerView.ViewHolder(view), DriverScheduledJobsView.HeaderItem {
        override val header = LabeledTextView<TextView>(view, R.id.scheduled_jobs_header)
    }

    /**
     * Exposes the job row's view holder and its time, pickup and drop-off texts to the presenter.
     */
    class JobItemHolder(view: View) : RecyclerView.ViewHolder(view), DriverScheduledJobsView.JobItem {
        override val row = Holder(view)
        override val time = LabeledTextView<TextView>(view, R.id.scheduled_jobs_item_time)
        override val pickup = LabeledTextView<TextView>(view, R.id.scheduled_jobs_item_pickup)
        override val dropOff = LabeledTextView<TextView>(view, R.id.scheduled_jobs_item_dropOff)
    }
}
