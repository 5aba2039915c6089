package gh

import adapter.EnumViewHolderFactory
import adapter.HolderFactory
import adapter.inflateRow
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.layout.ViewHolderCreator

/** Rows of one kind: each is inflated from [layout] and wrapped by [creator]. */
open class InfoRowViewHolderCreator<H>(private val layout: Int, private val creator: (View) -> H) : HolderFactory<H> {
    override fun create(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = parent.inflateRow(layout)
        return (creator as? ViewHolderCreator)?.create(view) ?: creator(view) as RecyclerView.ViewHolder
    }
}

typealias ItemViewHolderCreator<H> = InfoRowViewHolderCreator<H>

typealias TypedViewHolderCreator<E, H> = EnumViewHolderFactory<E, H>
