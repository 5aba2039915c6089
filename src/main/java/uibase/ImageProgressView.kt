package uibase

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

/** An image with a progress view over it while the image loads; subclasses find both views. */
abstract class ImageProgressView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    abstract fun getImageView(): ImageView

    abstract fun getProgressView(): View

    fun setImage(drawable: Drawable?) {
        getImageView().setImageDrawable(drawable)
        setProgressVisible(false)
    }

    fun setProgressVisible(visible: Boolean) {
        getProgressView().visibility = if (visible) View.VISIBLE else View.GONE
    }
}
