package hj

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import androidx.core.content.ContextCompat
import sa.com.almeny.al.kharj.driver.R

/** Map pin icons: a round dot, green for the pickup and red for the drop-off. */
object IconFactory {
    enum class IconKind(val color: Int) { PICKUP(R.color.pin_pickup), DROPOFF(R.color.pin_dropoff) }

    @JvmStatic
    fun createIcon(kind: IconKind, context: Context, size: Int): Drawable {
        val px = context.resources.getDimensionPixelSize(size)
        return GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(ContextCompat.getColor(context, kind.color))
            setSize(px, px)
        }
    }
}
