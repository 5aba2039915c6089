package fh

interface Selectable {
    fun resetSelection()
}

class SelectionState : Selectable {
    var selected = false

    override fun resetSelection() {
        selected = false
    }
}
