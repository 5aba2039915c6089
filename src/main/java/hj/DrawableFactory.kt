package hj

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.graphics.drawable.StateListDrawable
import androidx.core.content.ContextCompat
import sa.com.almeny.al.kharj.driver.R

object DrawableFactory {
    @JvmStatic
    fun gradient(context: Context, color: Int): Drawable =
        GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, intArrayOf(color, color and 0x00FFFFFF)).apply {
            cornerRadius = context.resources.getDimension(R.dimen.size_S)
        }

    @JvmStatic
    fun ripple(context: Context): Drawable =
        RippleDrawable(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.ripple)), null, null)
}

/** Builds a state list: selected, selectedEx (the activated state) or the default. */
class DrawableStateBuilder {
    private val states = StateListDrawable()

    fun set(drawable: Drawable, selected: Boolean = false, selectedEx: Boolean = false) {
        val state = when {
            selected -> android.R.attr.state_selected
            selectedEx -> android.R.attr.state_activated
            else -> null
        }
        states.addState(if (state == null) intArrayOf() else intArrayOf(state), drawable)
    }

    fun build(): Drawable = states
}
