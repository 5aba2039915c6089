/*
 * Posts action after each insets dispatch, then applies the insets as usual.
 */
package p0

import android.view.View

object WindowInsetsHelper {
    fun attach(view: View, action: Runnable) = view.setOnApplyWindowInsetsListener { v, insets ->
        v.post(action)
        v.onApplyWindowInsets(insets)
    }
}
