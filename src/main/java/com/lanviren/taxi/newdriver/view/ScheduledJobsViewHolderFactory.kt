/*
 * Maps a scheduled-jobs view type to a view holder. It asks the given factory to inflate the
 * matching layout by resource id, then wraps the result in the header or job item holder defined
 * in DriverScheduledJobsActivity.
 */
package com.lanviren.taxi.newdriver.view

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import sa.com.almeny.al.kharj.driver.R
import scheduledjobs.DriverScheduledJobsView

internal class ScheduledJobsViewHolderFactory : (DriverScheduledJobsView.ViewType, (Int) -> View) -> RecyclerView.ViewHolder {

        /**
         * Every view type needs a branch, or this expression will not compile.
         */
        override fun invoke(viewType: DriverScheduledJobsView.ViewType, itemViewFactory: (Int) -> View): RecyclerView.ViewHolder = when(viewType) {
            DriverScheduledJobsView.ViewType.Header -> DriverScheduledJobsActivity.HeaderHolder(itemViewFactory(R.layout.driver_scheduled_jobs_header))
            DriverScheduledJobsView.ViewType.Item -> DriverScheduledJobsActivity.JobItemHolder(itemViewFactory(R.layout.driver_scheduled_jobs_item))
    }
}
