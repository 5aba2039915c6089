/*
 * A class whose constructor takes a kind value it does not keep.
 */
package wk

class TouchAction(kind: Int)
