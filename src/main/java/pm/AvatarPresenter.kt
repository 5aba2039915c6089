/*
 * Loads an avatar drawable from a content URI string. A null URI, an unopenable stream or any
 * failure gives a null image.
 */
package pm

import android.graphics.drawable.Drawable
import android.net.Uri
import com.lanviren.taxi.driver.widget.UserAvatarView

typealias ViewWrapper<T> = views.Holder<T>

class AvatarPresenter(val view: UserAvatarView) {
    fun show(uri: String?) = view.setImage(uri?.let {
        runCatching { view.context.contentResolver.openInputStream(Uri.parse(it))?.use { s -> Drawable.createFromStream(s, it) } }.getOrNull()
    })
}
