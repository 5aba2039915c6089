/*
 * Builds a system overlay that holds the inflated offer bubble inside a frame root, and adds the
 * overlay to or removes it from the window manager. The root covers the whole screen, and
 * offsetInside clamps the bubble's translation to the visible frame. A rounded outline provider is
 * defined alongside.
 */
package app.offer

import android.content.Context
import android.graphics.Outline
import android.graphics.PixelFormat
import android.graphics.Rect
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.view.WindowManager
import android.view.WindowManager.LayoutParams
import android.widget.FrameLayout
import app.layout.LayoutChangeListener
import sa.com.almeny.al.kharj.driver.R

/** A full-screen overlay window holding the offer bubble, which is placed by its translation. */
class BubbleWindow(context: Context) {
    val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    private val root = FrameLayout(context)
    private val bubble = LayoutInflater.from(context).inflate(R.layout.offer_bubble, root, false).also(root::addView)
    val view = OfferBubbleView(bubble as ViewGroup)
    /**
     * The window fills the screen and is not focusable, so key input stays with other windows. It
     * is laid out in screen coordinates and is translucent.
     */
    val layoutParams = overlayParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
    var lastWidth = 0
    var lastHeight = 0
    val mode = 1

    init {
        // The layout listener is registered in the constructor, before show, so it is in place for
        // the root's first layout.
        root.addOnLayoutChangeListener(LayoutChangeListener(1, this))
    }

    fun rootGroup(): ViewGroup = root
    fun contentView() = bubble
    fun fillVisibleFrame(rect: Rect) = root.getWindowVisibleDisplayFrame(rect)
    /**
     * For a frame with top 0 and bottom 2000, and a 400-high bubble at translation 1800, y becomes
     * max(0, min(1800, 1600)) = 1600.
     */
    fun computeOffset(frame: Rect) = bubble.offsetInside(frame, bubble.translationY)
    fun show() = windowManager.addView(root, layoutParams)

    /**
     * Stops the countdown first. removeView runs only while the root is attached, so a second
     * dismiss, or one before show, leaves the window manager untouched.
     */
    fun dismiss() {
        view.bubbleTicker.stop()
        if (root.isAttachedToWindow) windowManager.removeView(root)
    }

    companion object {
        /**
         * TYPE_APPLICATION_OVERLAY is used from Android O and the deprecated phone type before it.
         * Top-start gravity makes x and y count from the top-left corner.
         */
        fun overlayParams(width: Int, height: Int) = LayoutParams(
            width, height,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) LayoutParams.TYPE_APPLICATION_OVERLAY else @Suppress("DEPRECATION") LayoutParams.TYPE_PHONE,
            LayoutParams.FLAG_NOT_FOCUSABLE or LayoutParams.FLAG_LAYOUT_IN_SCREEN,
            PixelFormat.TRANSLUCENT,
        ).apply { gravity = Gravity.TOP or Gravity.START }
    }
}

/** The translation nearest to (translationX, [y]) that keeps this view inside [frame]. */
fun View.offsetInside(frame: Rect, y: Float) = Pair(
    maxOf(frame.left, minOf(translationX.toInt(), frame.right - width)),
    maxOf(frame.top, minOf(y.toInt(), frame.bottom - height)),
)

/**
 * Clips a view to a rectangle whose corner radius is the size_L dimension, read once in pixels.
 */
class RoundOutlineProvider(context: Context) : ViewOutlineProvider() {
    private val radius = context.resources.getDimension(R.dimen.size_L)

    override fun getOutline(view: View, outline: Outline) = outline.setRoundRect(0, 0, view.width, view.height, radius)
}
