package p0

import android.view.View

object WindowInsetsHelper {
    /** Runs [action] after each time window insets reach [view]. */
    @JvmStatic
    fun attach(view: View, action: Runnable) = view.setOnApplyWindowInsetsListener { v, insets ->
        v.post(action)
        v.onApplyWindowInsets(insets)
    }
}
