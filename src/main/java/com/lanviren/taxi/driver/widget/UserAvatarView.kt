package com.lanviren.taxi.driver.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import app.spinner.ClickListener

/**
 * A user's avatar. Its loader calls [setLoading] when it starts and [setImage] when the picture
 * arrives; a tap while loading shows a toast (see [ClickListener] kind 0).
 */
class UserAvatarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {

    var isLoaded = false
        private set

    private var loading = false
    val isLoading: Boolean get() = loading

    init {
        setOnClickListener(ClickListener(0, this))
    }

    fun setLoading(loading: Boolean) {
        this.loading = loading
        if (loading) isLoaded = false
    }

    fun setImage(drawable: Drawable?) {
        setImageDrawable(drawable)
        isLoaded = drawable != null
        loading = false
    }

    fun setImage(bitmap: Bitmap) = setImage(BitmapDrawable(resources, bitmap))
}
