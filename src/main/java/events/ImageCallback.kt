package events

import media.PickResult

fun interface ImageCallback {
    fun accept(result: PickResult)
}
