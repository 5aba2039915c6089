/*
 * Sends a click to one of three targets, chosen by the integer type given at construction. The
 * code casts obj to the class that case expects, so a type paired with the wrong object throws
 * ClassCastException when clicked.
 */
package app.spinner

import android.view.View
import android.widget.Toast
import androidx.appcompat.widget.SwitchCompat
import com.lanviren.taxi.driver.widget.UserAvatarView
import com.lanviren.taxi.newdriver.view.DriverSelectChannelsActivity
import sa.com.almeny.al.kharj.driver.R

// One listener class serves several click targets; the type selects the target.
class ClickListener(
    val type: Int,
    val obj: Any
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (type) {
            0 -> {
                val avatarView = obj as UserAvatarView
                // The toast shows only while the avatar is still loading; when it is loaded, or
                // neither loaded nor loading, the click does nothing.
                if (!avatarView.isLoaded) {
                    if (avatarView.isLoading) {
                        Toast.makeText(
                            avatarView.context,
                            R.string.UserAvatar_Toast_NotLoaded,
                            Toast.LENGTH_SHORT
                        )
                            .show()
                    }
                }
            }

            1 -> {
                val switchView = obj as SwitchCompat
                // This case only turns the switch on; a click never turns it off.
                switchView.setChecked(true)
            }

            else -> {
                // Every type other than 0 and 1, including negative values, ends here.
                val channelView = obj as DriverSelectChannelsActivity.ChannelViewHolder.ChannelClickView
                channelView.click()
            }
        }
    }

}
