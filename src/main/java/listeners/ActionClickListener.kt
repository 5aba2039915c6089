package listeners

import android.view.View
import base.BaseActivity
import commands.SimpleAction

/** Kinds 4 and 8 (uibase.ActivityClickListener): the action button's tap. */
open class ActionClickListener(kind: Int, private val activity: BaseActivity<*, *, *>) : View.OnClickListener {
    override fun onClick(v: View) = activity.dispatch(SimpleAction(4))
}
