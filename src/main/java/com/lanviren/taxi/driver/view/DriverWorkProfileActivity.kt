/*
 * Shows the driver's work profile, with a title, avatar, edit-image button, name field and license
 * field, each tied by id to the work_profile layout. WorkProfilePresenter gets this activity as
 * its view together with the app manager. The name field is offered through the function name()
 * instead of an overriding property.
 */
package com.lanviren.taxi.driver.view

import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import mvp.ViewContract
import profile.BaseProfileActivity
import sa.com.almeny.al.kharj.driver.R
import ui.ActivityLayouts
import views.AvatarView
import views.ButtonView
import views.LabeledEditText
import views.LabeledTextView
import workprofile.WorkProfileContract

class DriverWorkProfileActivity : BaseProfileActivity<ViewContract.Presenter<ViewContract>>(), WorkProfileContract {

    override val title: LabeledTextView<TextView> by lazy { LabeledTextView(this, R.id.work_profile_title) }
    override val image by lazy { AvatarView(this, R.id.work_profile_image) }
    override val editImage: ButtonView<Button> by lazy { ButtonView(this, R.id.work_profile_edit_image) }

    /**
     * Private lazy field that backs name(), so the wrapper is built once and the same instance is
     * returned on every call.
     */
    private val nameField: LabeledEditText by lazy { LabeledEditText(this, R.id.work_profile_name) }
    override val license: LabeledEditText by lazy { LabeledEditText(this, R.id.work_profile_license) }

    override fun name(): LabeledEditText = nameField

    /**
     * Passes this activity and getAppManager() into the presenter.
     */
    override fun createPresenter() = workprofile.WorkProfilePresenter(this, getAppManager())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityLayouts.setContentLayout(this, R.layout.work_profile)
    }

}
