/*
 * Static helpers for Java callers: run an action on click, and show a view or set it to GONE.
 */
package dh

import android.view.View

object ClickBinder {
    @JvmStatic
    fun bind(view: View, action: () -> Unit) = view.setOnClickListener { action() }

    @JvmStatic
    fun setVisible(view: View, visible: Boolean) {
        view.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
