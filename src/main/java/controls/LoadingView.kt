/*
 * Anything that can show or hide a loading indicator.
 */
package controls

interface LoadingView {
    fun setVisible(visible: Boolean)
}
