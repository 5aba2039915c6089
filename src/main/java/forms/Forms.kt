package forms

import android.app.Activity
import android.view.View
import android.widget.ImageView
import contract.ToggleView
import contract.ValueView
import views.ButtonView
import views.Holder
import views.LabeledTextView
import java.util.function.Consumer

/** The main screen's forms: the value holders of views, each with its own view contract. */
open class VisibilityForm<V>(view: V) : Holder<V>(view) {
    @Suppress("UNCHECKED_CAST")
    constructor(activity: Activity, id: Int) : this(activity.findViewById<View>(id) as V)
}

open class TextForm<V>(activity: Activity, id: Int) : LabeledTextView<V>(activity, id), ValueView

open class ButtonForm<V>(activity: Activity, id: Int) : ButtonView<V>(activity, id), ValueView

open class ImageButtonForm<V : View>(activity: Activity, id: Int) : ButtonView<V>(activity, id)

/** The image button form used below Lollipop. */
class CompatImageButtonForm(context: Activity, activity: Activity, id: Int) : ImageButtonForm<ImageView>(activity, id)

/** A toggle whose shown state is [checked]; a subclass draws it in [updateActivated]. */
open class ToggleForm<V>(view: V) : Holder<V>(view), ToggleView {
    @Suppress("UNCHECKED_CAST")
    constructor(activity: Activity, id: Int) : this(activity.findViewById<View>(id) as V)

    var listener: Consumer<Boolean>? = null
    @JvmField
    var checked = false

    override fun setChecked(checked: Boolean) {
        this.checked = checked
        updateActivated()
    }

    open fun updateActivated() {}

    override fun bindClick(listener: Consumer<Boolean>?) {
        this.listener = listener
    }
}

/** A panel that slides to [shownY] when shown and to [hiddenY] when hidden, from after its next layout. */
abstract class SlidingPanelForm<V>(view: V, var portraitMode: Boolean, private val duration: Int) : VisibilityForm<V>(view) {
    @Suppress("UNCHECKED_CAST")
    constructor(activity: Activity, id: Int, duration: Int) : this(activity.findViewById<View>(id) as V, true, duration)

    var shown = false
        private set

    abstract fun hiddenY(): Float

    abstract fun shownY(): Float

    override fun setVisible(visible: Boolean) {
        shown = visible
        if (visible) onShow() else onHide()
    }

    open fun onShow() {
        androidView().visibility = View.VISIBLE
        if (portraitMode) androidView().run { post { animate().y(shownY()).setDuration(duration.toLong()).start() } }
    }

    open fun onHide() {
        if (portraitMode) androidView().run { post { animate().y(hiddenY()).setDuration(duration.toLong()).start() } }
    }
}
