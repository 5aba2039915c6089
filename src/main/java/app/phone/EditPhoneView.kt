/*
 * Finds a container view in the activity by id and builds the country picker, flag icon and phone
 * field holders from that container's children.
 */
package app.phone

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import base.BaseActivity
import sa.com.almeny.al.kharj.driver.R
import views.IconView
import views.TextFieldView

class EditPhoneView(activity: BaseActivity<*, *, *>, viewId: Int) {
    /**
     * The cast throws if the view found under viewId is not a ViewGroup.
     */
    private val view = activity.findViewById<View>(viewId) as ViewGroup

    val countryPicker = CountryCodeHolder(view)
    val flagView = IconView<ImageView>(view, R.id.edit_phone_country_flag_image)
    val phoneField = TextFieldView(view, R.id.edit_phone_text_field)
}
