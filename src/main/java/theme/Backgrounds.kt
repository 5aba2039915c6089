package theme

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import hj.DrawableStateBuilder
import sa.com.almeny.al.kharj.driver.R

object Backgrounds {
    fun itemBackground(context: Context): Drawable = DrawableStateBuilder().apply {
        set(ColorDrawable(ContextCompat.getColor(context, R.color.ripple)), selected = true)
        set(ColorDrawable(Color.TRANSPARENT))
    }.build()
}
