package e0

import android.content.Context
import androidx.core.content.ContextCompat

object ContextColors {
    @JvmStatic
    fun getColor(context: Context, color: Int) = ContextCompat.getColor(context, color)

    @JvmStatic
    fun colorOf(context: Context, color: Int) = getColor(context, color)
}
