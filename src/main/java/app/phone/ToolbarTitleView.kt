/*
 * Wraps the toolbar title text so that a null value is ignored and the current title stays,
 * whether set through setValue or setValueIfPresent.
 */
package app.phone

import android.widget.TextView
import base.ToolbarActivity
import sa.com.almeny.al.kharj.driver.R
import views.LabeledTextView

class ToolbarTitleView(
    activity: ToolbarActivity<*, *, *>
) : LabeledTextView<TextView>(activity, R.id.toolbar_title) {
    override fun setValue(value: String?) {
        if (value == null) {
            return
        }

        super.setValue(value)
    }

    fun setValueIfPresent(value: String?) {
        if (value == null) {
            return
        }

        super.setValue(value)
    }
}
