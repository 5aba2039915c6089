package pm

import android.app.Activity
import views.Holder

/** Holds the activity's view [id] as a [T]. */
open class ViewWrapper<T>(activity: Activity, id: Int) : Holder<T>(activity, id)
