/*
 * Aliases a button holder over plain views and defines a text holder whose subclass maps a style
 * variant to the text appearance setStyle applies.
 */
package widgets

import android.view.View
import android.widget.TextView
import controls.TextStyle
import views.LabeledTextView

typealias ButtonView = views.ButtonView<View>

/** A text whose text appearance follows a [TextStyle.Variant]. */
abstract class LabeledTextHolder<T : TextView>(parent: View, id: Int) : LabeledTextView<T>(parent, id) {
    abstract fun resolveStyle(type: TextStyle.Variant): Int

    fun setStyle(type: TextStyle.Variant) = view.setTextAppearance(resolveStyle(type))
}
