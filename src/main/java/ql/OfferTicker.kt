/*
 * Counts down on the owner's bubble timeline. start records the total and the end time, then run
 * draws remaining/total and reposts itself every 250 ms until it reaches zero, when it calls the
 * expiry callback. stop removes pending runs.
 */
package ql

import android.os.SystemClock
import app.offer.OfferBubbleView

/** Kind 8: counts an offer down on the bubble's timeline, then calls back. */
class OfferTicker(val kind: Int, owner: Any) : Runnable {
    private val timeline = (owner as OfferBubbleView).timeline
    private var total = 1L
    private var end = 0L
    private var onExpired = {}

    fun start(leftMs: Long, expired: () -> Unit) {
        // The total is kept at least 1 so the progress division never divides by zero, e.g. for a
        // leftMs of 0.
        total = maxOf(leftMs, 1)
        end = SystemClock.uptimeMillis() + leftMs
        onExpired = expired
        run()
    }

    fun stop() = timeline.removeCallbacks(this)

    override fun run() {
        val left = end - SystemClock.uptimeMillis()
        timeline.setProgress(left.toFloat() / total)
        if (left <= 0) onExpired() else timeline.postDelayed(this, 250)
    }
}
