package pm

import android.graphics.drawable.Drawable
import android.net.Uri
import com.lanviren.taxi.driver.widget.UserAvatarView

/** Shows a person's picture in a [UserAvatarView]. */
class AvatarPresenter(val view: UserAvatarView) {
    /** Loads the picture at [uri] (content, file or resource URI); null or unreadable clears it. */
    fun show(uri: String?) {
        view.setLoading(uri != null)
        view.setImage(uri?.let {
            runCatching { view.context.contentResolver.openInputStream(Uri.parse(it))?.use { s -> Drawable.createFromStream(s, it) } }.getOrNull()
        })
    }
}
