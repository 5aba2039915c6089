/*
 * Forwards an image or loading state to whichever avatar widget the id finds.
 */
package views

import android.app.Activity
import android.graphics.drawable.Drawable
import android.view.View
import com.lanviren.taxi.driver.widget.UserAvatarView
import uibase.ImageProgressView

/** A picture holder over a [UserAvatarView] or an [ImageProgressView], with its loading state. */
class AvatarView(activity: Activity, id: Int) : Holder<View>(activity, id) {
    /**
     * Any view that is not a UserAvatarView is cast to ImageProgressView, so another type throws.
     */
    fun setValue(image: Drawable?) = when (val v = view) {
        is UserAvatarView -> v.setImage(image)
        else -> (v as ImageProgressView).setImage(image)
    }

    fun setLoading(loading: Boolean) = when (val v = view) {
        is UserAvatarView -> v.setLoading(loading)
        else -> (v as ImageProgressView).setProgressVisible(loading)
    }
}
