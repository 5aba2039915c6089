package com.lanviren.taxi.newdriver.view

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import recentjobs.DriverRecentJobsView
import sa.com.almeny.al.kharj.driver.R

internal class RecentJobsViewHolderFactory : (DriverRecentJobsView.ViewType, (Int) -> View) -> RecyclerView.ViewHolder {

        /**
         * The when covers every view type, so a new view type will not compile until it gets a
         * branch here. Each branch needs its own layout and holder class.
         */
        override fun invoke(viewType: DriverRecentJobsView.ViewType, itemViewFactory: (Int) -> View): RecyclerView.ViewHolder = when(viewType) {
            DriverRecentJobsView.ViewType.Header -> DriverRecentJobsActivity.HeaderHolder(itemViewFactory(R.layout.driver_recent_jobs_header))
            DriverRecentJobsView.ViewType.Item -> DriverRecentJobsActivity.JobItemHolder(itemViewFactory(R.layout.driver_recent_jobs_item))
    }
}
