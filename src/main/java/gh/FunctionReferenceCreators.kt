package gh

import adapter.EnumItemCreator
import adapter.HolderFactory
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.internal.FunctionReferenceImpl

/** For a row factory written as a FunctionReferenceImpl, which K2 won't take as a function type. */
@Suppress("UNCHECKED_CAST")
fun <E> TypedViewHolderCreator(values: Array<E>, creator: FunctionReferenceImpl): HolderFactory<Nothing> =
    EnumItemCreator(values, creator as (E, (Int) -> View) -> RecyclerView.ViewHolder)
