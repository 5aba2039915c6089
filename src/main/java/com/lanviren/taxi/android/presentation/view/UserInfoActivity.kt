/*
 * Runs a profile editing screen with name, email and custom field inputs, an avatar, a photo
 * button, delete and logout buttons, and two phone entries, one for the user and one for an
 * emergency contact. The country label, flag and input properties for both phones are getters that
 * read through their EditPhoneView on each access. Photo picking goes through one ImageHandler:
 * the presenter registers a callback with setImageCallback and drives picking through render.
 * onActivityResult parses the returned intent and forwards any result to that callback.
 */
package com.lanviren.taxi.android.presentation.view

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import app.phone.CountryCodeHolder
import app.phone.EditPhoneView
import components.ImagePickerView
import views.AvatarView
import widgets.ButtonView
import views.IconView
import views.InfoRowView
import views.InputView
import views.LabeledTextView
import media.PickResult
import images.ImageHandler
import ui.ActivityLayouts
import ui.Images
import sa.com.almeny.al.kharj.driver.R
import base.BaseActivity
import userinfo.UserInfoView
import profile.UserInfo
import screens.Presenter
import screens.Router
import editing.Holders
import editing.PhotoPicker
import events.ImageCallback

class UserInfoActivity :
    BaseActivity<Presenter<UserInfo?>, Router, Holders.Item<*>>(),
    UserInfoView {

    override val title by lazy { LabeledTextView<TextView>(this, R.id.user_info_title) }

    override val avatar by lazy { AvatarView(this, R.id.user_info_avatar) }

    override val addPhotoButton by lazy { ButtonView(this, R.id.user_info_add_photo) }

    val phoneLayout by lazy { EditPhoneView(this, R.id.edit_phone_layout) }

    override val emergencyHolder by lazy { InfoRowView<TextView>(this, R.id.user_info_emergency_holder) }

    private val nameInput by lazy { InputView(this, R.id.user_info_name) }

    /**
     * Exposed as a function rather than a property, and it returns the same lazy instance on every
     * call.
     */
    override fun name(): InputView = nameInput

    val emergencyLayout by lazy { EditPhoneView(this, R.id.user_info_emergency_holder) }

    override val emailInput by lazy { InputView(this, R.id.user_info_email) }

    override val customFieldInput by lazy { InputView(this, R.id.user_info_custom_field) }

    override val deleteProfileButton by lazy { ButtonView(this, R.id.user_info_delete_profile) }

    override val logoutButton by lazy { ButtonView(this, R.id.user_info_logout) }

    /**
     * There is no backing field, so the first read also creates phoneLayout through its lazy
     * delegate.
     */
    override val phoneLabel: CountryCodeHolder
        get() = phoneLayout.countryPicker

    override val emergencyLabel: CountryCodeHolder
        get() = emergencyLayout.countryPicker

    override val phoneIcon: IconView<*>
        get() = phoneLayout.flagView

    override val emergencyIcon: IconView<*>
        get() = emergencyLayout.flagView

    override val phoneInput: InputView
        get() = phoneLayout.phoneField

    override val emergencyInput: InputView
        get() = emergencyLayout.phoneField

    override val imagePicker by lazy { ImagePickerView(this) }

    override fun setBusy(busy: Boolean) = Unit

    override fun createPresenter() = userinfo.UserInfoPresenter(this, getAppManager())

    /**
     * Unlike the lazy views, this is created when the activity is constructed, so it can hold a
     * callback or parse a result before any view is touched.
     */
    private val imageHandler = ImageHandler(this, 512, Images.ImageShape.CIRCLE)

    override fun setImageCallback(callback: ImageCallback?) {
        // Each call replaces the previous callback; passing null clears it, and parsed results are
        // then dropped.
        imageHandler.callback = callback
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityLayouts.inflate(this, R.layout.user_info)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // super runs first, so the base activity sees every result, including ones that are not
        // picks.
        super.onActivityResult(requestCode, resultCode, data)
        // Hands a picked image over to the registered callback, if any.
        val result: PickResult? = imageHandler.resultParser.parse(requestCode, resultCode, data)
        if (result != null) {
            imageHandler.callback?.accept(result)
        }
    }

    override fun render(action: PhotoPicker.Action?) {
        // Photo-picker actions from the presenter go straight to the shared handler, the same one
        // that parses the results.
        imageHandler.render(action)
    }
}
