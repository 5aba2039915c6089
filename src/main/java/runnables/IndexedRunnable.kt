package runnables

import android.text.TextWatcher

/** Kind 21 repeats a text change to the watcher. */
class IndexedRunnable(private val target: Any, private val kind: Int, private val value: CharSequence) : Runnable {
    override fun run() {
        if (kind == 21) (target as TextWatcher).onTextChanged(value, 0, 0, value.length)
    }
}
