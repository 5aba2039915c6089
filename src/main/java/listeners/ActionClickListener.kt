package listeners

import android.view.View
import base.BaseActivity
import commands.SimpleAction

/** Kinds 4 and 8 (uibase.ActivityClickListener) hand the action button to the presenter. */
open class ActionClickListener(private val kind: Int, private val activity: BaseActivity<*, *, *>) : View.OnClickListener {
    override fun onClick(v: View) {
        if (kind == 4 || kind == 8) activity.dispatch(SimpleAction(4))
    }
}
