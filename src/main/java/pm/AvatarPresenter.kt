package pm

import android.app.Activity
import android.graphics.drawable.Drawable
import android.net.Uri
import com.lanviren.taxi.driver.widget.UserAvatarView
import views.Holder

open class ViewWrapper<T>(activity: Activity, id: Int) : Holder<T>(activity, id)

class AvatarPresenter(val view: UserAvatarView) {
    fun show(uri: String?) {
        view.setLoading(uri != null)
        view.setImage(uri?.let {
            runCatching { view.context.contentResolver.openInputStream(Uri.parse(it))?.use { s -> Drawable.createFromStream(s, it) } }.getOrNull()
        })
    }
}
