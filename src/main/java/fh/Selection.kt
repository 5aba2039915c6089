package fh

/** A row that can be selected. */
interface Selectable {
    /** Clears the selection before the row is bound again. */
    fun resetSelection()
}

/** Whether a row is selected. */
class SelectionState {
    var selected = false

    fun resetSelection() {
        selected = false
    }
}
