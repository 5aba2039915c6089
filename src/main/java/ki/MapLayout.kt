package ki

/** A screen with a map under its panels; the insets (pixels) keep the map's content clear of them. */
interface MapLayout {
    fun applyMapInsets(insets: Insets)

    data class Insets(val left: Int, val top: Int, val right: Int, val bottom: Int)
}
