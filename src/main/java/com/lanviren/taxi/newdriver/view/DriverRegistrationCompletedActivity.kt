/*
 * Shows the end-of-registration screen. onCreate inflates registration_completed, and the title,
 * message, confirm and contact views that the RegistrationCompletedView interface asks for are
 * looked up lazily on first access.
 */
package com.lanviren.taxi.newdriver.view

import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import di.ActivityHelper
import views.ButtonView
import views.LabeledTextView
import rj.AppActions
import rj.AppModel
import sa.com.almeny.al.kharj.driver.R
import sb.RegistrationFlow
import base.BaseActivity
import wl.RegistrationCompletedView

class DriverRegistrationCompletedActivity : BaseActivity<AppModel, AppActions, RegistrationFlow.Presenter<*>>(),
    RegistrationCompletedView {

    /**
     * Each lazy view is resolved once on first read and then cached, so it must not be read before
     * setContentLayout in onCreate has run.
     */
    override val titleField: LabeledTextView<*> by lazy { LabeledTextView<TextView>(this, R.id.register_completed_page_title) }

    override val messageField: LabeledTextView<*> by lazy { LabeledTextView<TextView>(this, R.id.register_completed_message) }

    override val confirmButton: ButtonView<*> by lazy { ButtonView<Button>(this, R.id.register_completed_confirm_button) }

    override val contactButton: ButtonView<*> by lazy { ButtonView<Button>(this, R.id.register_completed_contact_button) }

    override fun createPresenter() = wl.RegistrationCompletedPresenter(this, getAppManager())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityHelper.setContentLayout(this, R.layout.registration_completed)
    }
}
