/*
 * Value classes describe list-row events by position, and the editor listener drops focus on the
 * keyboard's Done action.
 */
package itemevents

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView

class BindItemAction(val position: Int, val holder: Any)

class FocusChangedAction(holder: Any, val position: Int, val hasFocus: Boolean)

class SelectionChangedAction(val position: Int, val selection: Int)

class TextChangedAction(source: Any, val position: Int, val text: CharSequence)

/** Done leaves the field. */
class EditorActionHandler : TextView.OnEditorActionListener {
    /**
     * Returns true, consuming the action, only for Done; other actions return false and get
     * default handling.
     */
    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?) =
        (actionId == EditorInfo.IME_ACTION_DONE).also { if (it) v.clearFocus() }
}
