package widget

import android.app.Activity
import android.view.View
import android.widget.TextView
import ui.StyledText
import views.Holder
import views.LabeledTextView
import java.util.function.Consumer

typealias TextWidget<T> = LabeledTextView<T>

typealias ContainerWidget<T> = Holder<T>

typealias ImageWidget<T> = views.IconView<T>

/** A text whose colour follows a [StyledText.Style]. */
abstract class StyledTextView<T : TextView>(parent: View, id: Int) : LabeledTextView<T>(parent, id) {
    abstract fun applyStyle(style: StyledText.Style)
}

/** An open/closed toggle: a click asks for the opposite of [state]; [setValue] sets it. */
abstract class ToggleWidget<V>(activity: Activity, id: Int) : Holder<V>(activity, id) {
    var state = false
    var listener: Consumer<Boolean>? = null

    abstract fun rotateArrow()

    abstract fun setOnToggleListener(listener: Consumer<Boolean>)

    abstract fun setValue(value: Boolean?)
}
