package dl

import ac.AddressClickHandler
import adapter.inflateRow
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import base.BaseActivity
import sa.com.almeny.al.kharj.driver.R
import server.Address

/** The order's addresses, pickup first; the screen's presenter gives them as a [Source]. */
class AddressesAdapter(private val clickHandler: AddressClickHandler) : RecyclerView.Adapter<AddressesAdapter.Row>() {
    /** The presenter's side: the addresses to show. */
    interface Source {
        val addresses: List<Address>
    }

    private val items get() = ((clickHandler.activity as BaseActivity<*, *, *>).presenter as? Source)?.addresses.orEmpty()

    class Row(val text: TextView) : RecyclerView.ViewHolder(text)

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Row(parent.inflateRow(R.layout.order_address_row) as TextView)

    override fun onBindViewHolder(holder: Row, position: Int) {
        val address = items[position]
        holder.text.text = address.name
        holder.text.setOnClickListener { clickHandler.onClick(address) }
    }

    /** Shows the presenter's addresses again. */
    fun refresh() = notifyDataSetChanged()
}
