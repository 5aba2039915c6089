package wk

/** A touch on a screen, handed to its presenter; [kind] 2: the scheduled job screen. */
data class TouchAction(val kind: Int)
