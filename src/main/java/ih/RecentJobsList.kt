package ih

import adapter.HolderFactory
import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import lists.FeesList

/** The recent jobs list; it asks for the next page when its last row is shown. */
class RecentJobsList(
    activity: Activity,
    id: Int,
    factory: HolderFactory<*>,
    layoutManager: RecyclerView.LayoutManager,
    decoration: RecyclerView.ItemDecoration,
) : FeesList<Any?>(activity.findViewById<RecyclerView>(id), factory, decoration, layoutManager, loadMore = true)
