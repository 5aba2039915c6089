package dl

import ac.AddressClickHandler
import adapter.inflateRow
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import base.BaseActivity
import sa.com.almeny.al.kharj.driver.R
import server.Address

/** The order's addresses, given by the screen's presenter as a [Source]. */
class AddressesAdapter(private val clickHandler: AddressClickHandler) : RecyclerView.Adapter<AddressesAdapter.Row>() {
    interface Source {
        val addresses: List<Address>
    }

    private val items get() = ((clickHandler.activity as BaseActivity<*, *, *>).presenter as? Source)?.addresses.orEmpty()

    class Row(val text: TextView) : RecyclerView.ViewHolder(text)

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Row(parent.inflateRow(R.layout.order_address_row) as TextView)

    override fun onBindViewHolder(holder: Row, position: Int) {
        val a = items[position]
        holder.text.text = a.name
        holder.text.setOnClickListener { clickHandler.onClick(a) }
    }

    fun refresh() = notifyDataSetChanged()
}
