package sb.e

/** What a presenter tells its screen: a message to show, and whether the screen closes. */
class Event(val message: String? = null, val close: Boolean = false)

interface ScreenAdapter<T>
