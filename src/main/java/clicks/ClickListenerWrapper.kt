/*
 * Returns the given listener unchanged and adds no behaviour.
 */
package clicks

import android.view.View

fun ClickListenerWrapper(listener: View.OnClickListener) = listener
