/*
 * Shows each address of the order attached to the click handler's activity as a text row, and a
 * tap hands that address back to the handler.
 */
package dl

import ac.AddressClickHandler
import adapter.inflateRow
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ol.order
import sa.com.almeny.al.kharj.driver.R

/** The addresses of the screen's order. */
class AddressesAdapter(private val clickHandler: AddressClickHandler) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Read again on every call, so the count and rows follow the current order; no order gives
     * zero rows.
     */
    private val items get() = clickHandler.activity.order()?.addresses.orEmpty()

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(parent.inflateRow(R.layout.order_address_row)) {}

    /**
     * The row layout's root must be a TextView, or this cast fails.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = with(holder.itemView as TextView) {
        val a = items[position]
        text = a.name
        setOnClickListener { clickHandler.onClick(a) }
    }

    /**
     * Rebinds every row, for use after the order or its addresses change.
     */
    fun refresh() = notifyDataSetChanged()
}
