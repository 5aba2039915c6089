/*
 * Builds a list-item background: the ripple colour when selected, otherwise a ColorDrawable with
 * no colour set.
 */
package theme

import android.content.Context
import android.graphics.drawable.ColorDrawable
import androidx.core.content.ContextCompat
import hj.DrawableStateBuilder
import sa.com.almeny.al.kharj.driver.R

object Backgrounds {
    fun itemBackground(context: Context) = DrawableStateBuilder().apply {
        set(ColorDrawable(ContextCompat.getColor(context, R.color.ripple)), selected = true)
        set(ColorDrawable())
    }.build()
}
