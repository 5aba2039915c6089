/*
 * Provides a loading indicator bound to a view id, and a dialog that lists photo actions.
 */
package components

import android.app.Activity
import android.app.AlertDialog
import android.view.View
import controls.LoadingView
import editing.PhotoPicker
import sa.com.almeny.al.kharj.driver.R
import views.Holder

class ProgressView(activity: Activity, id: Int) : Holder<View>(activity, id), LoadingView

class ImagePickerView(private val activity: Activity) {
    /**
     * The tapped item index selects the Action constant at that index, so Photo_Actions must list
     * entries in enum order.
     */
    fun show(onPick: (PhotoPicker.Action) -> Unit) = AlertDialog.Builder(activity).setItems(R.array.Photo_Actions) { _, i -> onPick(PhotoPicker.Action.values()[i]) }.show()
}
