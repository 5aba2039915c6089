package com.lanviren.taxi.newdriver.view

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.FunctionReferenceImpl

import sa.com.almeny.al.kharj.driver.R
import scheduledjobs.DriverScheduledJobsView

// Bound reference to the activity's view holder factory method.
@Suppress("INCONSISTENT_TYPE_PARAMETER_VALUES")
internal class ScheduledJobsViewHolderFactory(activity: DriverScheduledJobsActivity) : FunctionReferenceImpl(
        2,
        activity,
        DriverScheduledJobsActivity::class.java,
        "createJobsViewHolder",
        "createJobsViewHolder(Lcom/lanviren/taxi/newdriver/controller/scheduledjobs/DriverScheduledJobsView\$ViewType;Lkotlin/jvm/functions/Function1;)Landroidx/recyclerview/widget/RecyclerView\$ViewHolder;",
        0), Function2<DriverScheduledJobsView.ViewType, Function1<Int, View>, RecyclerView.ViewHolder> {

        /**
         * Every view type needs a branch, or this expression will not compile. The holders are
         * created directly here. The method name and signature given to FunctionReferenceImpl
         * identify the reference but are never called.
         */
        override fun invoke(viewType: DriverScheduledJobsView.ViewType, itemViewFactory: Function1<Int, View>): RecyclerView.ViewHolder = when(viewType) {
            DriverScheduledJobsView.ViewType.Header -> DriverScheduledJobsActivity.HeaderHolder(itemViewFactory(R.layout.driver_scheduled_jobs_header))
            DriverScheduledJobsView.ViewType.Item -> DriverScheduledJobsActivity.JobItemHolder(itemViewFactory(R.layout.driver_scheduled_jobs_item))
    }
}
