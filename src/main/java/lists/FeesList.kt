/*
 * Wraps a RecyclerView with one adapter whose row count, row kind and row binding are lambdas set
 * through bind. Until bind is called the list is empty, because the default count is 0. The init
 * block installs the layout manager, an optional decoration and the adapter, and each bind call
 * replaces all three lambdas and refreshes the whole list. With loadMore on, binding the last row
 * calls onLoadMore so the caller can fetch the next page. The subclasses below only choose how the
 * RecyclerView and its layout manager are found.
 */
package lists

import adapter.HolderFactory
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import views.Holder

/**
 * The one RecyclerView binding: rows come from the holder factory, the presenter gives the row
 * count, each row's kind and binds each row through [bind].
 */
open class FeesList<T>(
    val recycler: RecyclerView,
    private val factory: HolderFactory<T>,
    decoration: RecyclerView.ItemDecoration?,
    layoutManager: RecyclerView.LayoutManager? = null,
    reverseLayout: Boolean = false,
    private val loadMore: Boolean = false,
) : Holder<RecyclerView>(recycler) {

    /**
     * Finds the RecyclerView by id in the activity, and itemSpacing becomes the decoration.
     */
    constructor(
        activity: Activity,
        list: Int,
        feeItem: HolderFactory<T>,
        layoutManager: RecyclerView.LayoutManager? = null,
        reverseLayout: Boolean = false,
        loadMore: Boolean = false,
        itemSpacing: RecyclerView.ItemDecoration? = null,
    ) : this(activity.findViewById<RecyclerView>(list), feeItem, itemSpacing, layoutManager, reverseLayout, loadMore)

    constructor(root: View, id: Int, factory: HolderFactory<T>) : this(root.findViewById<RecyclerView>(id), factory, null)

    private var count: () -> Int = { 0 }
    private var type: (Int) -> Int = { 0 }
    private var binder: (RecyclerView.ViewHolder, Int) -> Unit = { _, _ -> }

    var onLoadMore: (() -> Unit)? = null

    var animateChanges: Boolean = true
        set(value) {
            field = value
            // Assigning false removes the item animator, so row changes show without animation;
            // true puts a new DefaultItemAnimator back.
            recycler.itemAnimator = if (value) androidx.recyclerview.widget.DefaultItemAnimator() else null
        }

    val adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = count()

        override fun getItemViewType(position: Int) = type(position)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = factory.create(parent, viewType)

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            binder(holder, position)
            // Runs after the row is filled, each time position itemCount - 1 is bound: with 20
            // rows, binding row 19 calls onLoadMore.
            if (loadMore && position == itemCount - 1) onLoadMore?.invoke()
        }
    }

    init {
        // A layout manager that is passed in wins; otherwise a vertical linear one is used,
        // reversed when reverseLayout is true.
        recycler.layoutManager = layoutManager
            ?: LinearLayoutManager(recycler.context, LinearLayoutManager.VERTICAL, reverseLayout)
        decoration?.let { recycler.addItemDecoration(it) }
        recycler.adapter = adapter
    }

    @Suppress("UNCHECKED_CAST")
    fun <H> bind(count: () -> Int, type: (Int) -> Int = { 0 }, bind: (H, Int) -> Unit) {
        this.count = count
        this.type = type
        // H must match what the factory creates for every row kind; the cast is unchecked because
        // H is erased.
        this.binder = { holder, position -> bind(holder as H, position) }
        refresh()
    }

    fun refresh() = adapter.notifyDataSetChanged()
}

/** A list whose rows are laid out by a LinearLayoutManager of [orientation]. */
open class ItemsList<T>(
    activity: Activity,
    id: Int,
    factory: HolderFactory<T>,
    orientation: Int = RecyclerView.VERTICAL,
    reverse: Boolean = false,
    decorator: RecyclerView.ItemDecoration? = null,
) : FeesList<T>(activity.findViewById<RecyclerView>(id), factory, decorator,
    LinearLayoutManager(activity, orientation, reverse)) {
    constructor(activity: Activity, id: Int, factory: HolderFactory<T>, decorator: RecyclerView.ItemDecoration?) :
        this(activity, id, factory, RecyclerView.VERTICAL, false, decorator)
}

class ItemList(host: Activity, layoutId: Int, adapter: HolderFactory<*>) :
    FeesList<Any?>(host.findViewById<RecyclerView>(layoutId), adapter, null)

typealias ListItemDecoration = ej.ItemSpacingDecoration
