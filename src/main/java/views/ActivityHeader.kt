package views

import android.app.Activity
import android.widget.TextView
import sa.com.almeny.al.kharj.driver.R

/** The title of the included top_bar. */
class ActivityHeader(activity: Activity) : LabeledTextView<TextView>(activity, R.id.toolbar_title)
