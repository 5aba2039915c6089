/*
 * Shows a sign-in status screen with a message, an error title, a reconnect text, a switch and its
 * label, two buttons, a progress indicator and a status view, all handed to SignInPresenter
 * through SignInView. Each widget is looked up lazily with findViewById, which finds nothing
 * before a layout is set. These lookups therefore only work once onCreate has applied
 * R.layout.sign_in_status.
 */
package com.lanviren.taxi.android.presentation.view

import android.os.Bundle
import android.view.ViewGroup
import android.widget.TextView
import components.ProgressView
import widgets.ButtonView
import views.LabeledTextView
import views.SwitchView
import ui.ActivityLayouts
import controls.LoadingView
import controls.ToggleSwitch
import sa.com.almeny.al.kharj.driver.R
import base.BaseActivity
import signin.SignInView
import screens.Holders
import screens.Presenter
import screens.Router

class SignInStatusActivity :
    BaseActivity<Presenter<*>, Router, Holders.Item<*>>(),
    SignInView {

    override val message by lazy { LabeledTextView(findViewById<TextView>(R.id.sign_in_message)) }

    override val errorTitle by lazy { LabeledTextView(findViewById<TextView>(R.id.sign_in_error_title)) }

    override val reconnectText by lazy { LabeledTextView(findViewById<TextView>(R.id.sign_in_reconnect)) }

    /**
     * This property is not an override, so SignInView does not expose it; only code holding this
     * activity type can reach it.
     */
    val imageContainer by lazy { findViewById<ViewGroup>(R.id.sign_in_image_container) }

    /**
     * The explicit ToggleSwitch type makes the property use the interface type rather than the
     * SwitchView class that builds it.
     */
    override val switchControl: ToggleSwitch by lazy { SwitchView(this, R.id.sign_in_switch) }

    override val switchLabel by lazy { LabeledTextView(findViewById<TextView>(R.id.sign_in_switch_label)) }

    override val primaryButton by lazy { ButtonView(this, R.id.sign_in_primary_button) }

    override val secondaryButton by lazy { ButtonView(this, R.id.sign_in_secondary_button) }

    /**
     * The declared LoadingView type hides the ProgressView class from callers in the same way.
     */
    override val progressView: LoadingView by lazy { ProgressView(this, R.id.sign_in_progress) }

    override val statusView by lazy { StatusView(this) }

    override fun createPresenter() = signin.SignInPresenter(this, getAppManager())

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityLayouts.setLayout(this, R.layout.sign_in_status)
    }
}
