/*
 * Reads the app's colours from resources once per instance. Four swatches come from named colour
 * resources. The palette pairs the primary colour with a typed array of colours, and the theme
 * reuses that primary colour.
 */
package aj

import android.content.Context
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import sa.com.almeny.al.kharj.driver.R

/** The app's colours, read from its resources: named swatches, the palette and the theme. */
class AppComponents(context: Context) {
    class Swatch(val color: Int) {
        /**
         * The level counts tenths toward white: level 3 blends 30% white into the colour, and
         * level 10 gives pure white.
         */
        fun shade(level: Int) = ColorUtils.blendARGB(color, android.graphics.Color.WHITE, level / 10f)
    }

    class Palette(val primary: Int, private val colors: IntArray) {
        fun color(index: Int) = colors[index]

        fun colorAt(index: Int) = colors[index]
    }

    class Theme(val primaryColor: Int)

    private fun color(context: Context, id: Int) = ContextCompat.getColor(context, id)

    val background = Swatch(color(context, R.color.palette_background))
    val neutral = Swatch(color(context, R.color.palette_neutral))
    val accent = Swatch(color(context, R.color.palette_accent))
    val secondaryAccent = Swatch(color(context, R.color.palette_secondary_accent))
    /**
     * The typed array is recycled right after its colours are copied out; an undefined entry reads
     * as 0.
     */
    val palette = context.resources.obtainTypedArray(R.array.palette).let { array ->
        Palette(color(context, R.color.primary_color), IntArray(array.length()) { array.getColor(it, 0) }).also { array.recycle() }
    }
    val theme = Theme(palette.primary)

    fun palette() = palette

    object Factory {
        fun get(context: Context) = AppComponents(context)
    }

    companion object {
        val factory = Factory
        val instance = Factory

        fun from(context: Context) = AppComponents(context)
    }
}
