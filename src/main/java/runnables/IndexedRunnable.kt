package runnables

import android.text.TextWatcher

/** Kind 21: repeats a text change to the watcher. */
class IndexedRunnable(private val target: Any, kind: Int, private val value: CharSequence) : Runnable {
    override fun run() = (target as TextWatcher).onTextChanged(value, 0, 0, value.length)
}
