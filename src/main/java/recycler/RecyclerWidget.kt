/*
 * A list bound to the RecyclerView found by id in the activity, with an optional item decoration.
 */
package recycler

import adapter.HolderFactory
import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import lists.FeesList

class RecyclerWidget(
    activity: Activity,
    id: Int,
    factory: HolderFactory<*>,
    itemDecoration: RecyclerView.ItemDecoration? = null,
) : FeesList<Any?>(activity.findViewById<RecyclerView>(id), factory, itemDecoration)

typealias SpacingDecoration = ej.ItemSpacingDecoration
