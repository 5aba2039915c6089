package fh

interface Selectable {
    fun resetSelection()
}

class SelectionState {
    var selected = false

    fun resetSelection() {
        selected = false
    }
}
