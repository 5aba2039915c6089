package androidx.activity

import android.view.View

/** Kind 28 presses back. */
class b_2(private val kind: Int, private val activity: ComponentActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        if (kind == 28) activity.onBackPressed()
    }
}
