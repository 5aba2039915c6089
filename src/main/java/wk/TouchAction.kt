package wk

data class TouchAction(val kind: Int)
