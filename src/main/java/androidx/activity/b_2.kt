package androidx.activity

import android.view.View

/** Kind 28: back. */
class b_2(kind: Int, private val activity: ComponentActivity) : View.OnClickListener {
    override fun onClick(v: View) = activity.onBackPressed()
}
