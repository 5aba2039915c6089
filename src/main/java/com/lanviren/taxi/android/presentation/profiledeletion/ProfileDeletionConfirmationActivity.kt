/*
 * Shows the confirmation step for deleting the profile: a verification code label, a header and a
 * confirm button, each built lazily around its view and exposed to the presenter through
 * ProfileDeletionConfirmationView. The base class gets the presenter from createPresenter.
 * onCreate only sets the layout, and onPause unbinds through ActivityHelper before the base pause
 * runs.
 */
package com.lanviren.taxi.android.presentation.profiledeletion

import android.os.Bundle
import android.widget.TextView
import di.ActivityHelper
import presenter.Presenter
import views.ActivityHeader
import views.ButtonView
import views.LabeledTextView
import model.Model
import sa.com.almeny.al.kharj.driver.R
import screen.Dependencies
import screen.ScreenComponent
import profile.ProfileDeletionConfirmationView
import base.BaseActivity

class ProfileDeletionConfirmationActivity :
    BaseActivity<Presenter<Model>, ScreenComponent, Dependencies.Holder<*>>(),
    ProfileDeletionConfirmationView {
    /**
     * Built on first read rather than at construction, so the wrapper is created after onCreate
     * has set the layout.
     */
    override val verificationCodeText: LabeledTextView<*> by lazy {
        LabeledTextView<TextView>(this, R.id.profile_deletion_verification_code_text)
    }
    override val header: ActivityHeader by lazy { ActivityHeader(this) }
    override val confirmButton: ButtonView<*> by lazy {
        ButtonView<TextView>(this, R.id.profile_deletion_confirm_button)
    }

    override fun createPresenter() = profile.ProfileDeletionPresenter(this, getAppManager())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityHelper.setLayout(this, R.layout.profile_deletion_confirmation)
    }

    override fun onPause() {
        ActivityHelper.unbind(this)
        super.onPause()
    }
}
