package com.lanviren.taxi.newdriver.view

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.FunctionReferenceImpl

import recentjobs.DriverRecentJobsView
import sa.com.almeny.al.kharj.driver.R

// Bound reference to the activity's view holder factory method.
@Suppress("INCONSISTENT_TYPE_PARAMETER_VALUES")
internal class RecentJobsViewHolderFactory(activity: DriverRecentJobsActivity) : FunctionReferenceImpl(
        2,
        activity,
        DriverRecentJobsActivity::class.java,
        "createRecentJobViewHolder",
        "createRecentJobViewHolder(Lcom/lanviren/taxi/newdriver/controller/recentjobs/DriverRecentJobsView\$ViewType;Lkotlin/jvm/functions/Function1;)Landroidx/recyclerview/widget/RecyclerView\$ViewHolder;",
        0), Function2<DriverRecentJobsView.ViewType, Function1<Int, View>, RecyclerView.ViewHolder> {

        /**
         * The when covers every view type, so a new view type will not compile until it gets a
         * branch here. The holders are built here, not by calling the named activity method, and
         * each branch needs its own layout and holder class.
         */
        override fun invoke(viewType: DriverRecentJobsView.ViewType, itemViewFactory: Function1<Int, View>): RecyclerView.ViewHolder = when(viewType) {
            DriverRecentJobsView.ViewType.Header -> DriverRecentJobsActivity.HeaderHolder(itemViewFactory(R.layout.driver_recent_jobs_header))
            DriverRecentJobsView.ViewType.Item -> DriverRecentJobsActivity.JobItemHolder(itemViewFactory(R.layout.driver_recent_jobs_item))
    }
}
