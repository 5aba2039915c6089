package clicks

import android.view.View

/** Hands clicks to [listener]. */
class ClickListenerWrapper(private val listener: View.OnClickListener) : View.OnClickListener by listener
