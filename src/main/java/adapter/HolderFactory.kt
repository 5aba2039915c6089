package adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/** Makes a list's row holders; [H] names the rows the list holds. */
interface HolderFactory<out H> {
    fun create(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder
}

fun ViewGroup.inflateRow(layout: Int): View = LayoutInflater.from(context).inflate(layout, this, false)

/** Rows of several kinds: the view type is the kind's ordinal in [values]. */
open class EnumItemCreator<E, H>(
    private val values: Array<E>,
    private val creator: (E, (Int) -> View) -> RecyclerView.ViewHolder,
) : HolderFactory<H> {
    override fun create(parent: ViewGroup, viewType: Int) = creator(values[viewType]) { parent.inflateRow(it) }
}

class EnumViewHolderFactory<E, H : RecyclerView.ViewHolder>(values: Array<E>, creator: (E, (Int) -> View) -> H) :
    EnumItemCreator<E, H>(values, creator)

typealias ItemLayout<H> = gh.InfoRowViewHolderCreator<H>

typealias ViewHolderFactory<H> = gh.InfoRowViewHolderCreator<H>
