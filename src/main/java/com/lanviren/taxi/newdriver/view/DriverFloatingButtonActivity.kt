/*
 * Lets the driver turn a floating button on or off with a switch, and shows a message and a hint
 * next to it. In onCreate, FloatingButtonListener is attached to the switch. In each onResume the
 * switch is set from FloatingButtonState, so it matches the stored state when the screen comes
 * back into view.
 */
package com.lanviren.taxi.newdriver.view

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import base.BaseActivity
import driverapp.DriverApplication
import driverapp.DriverManager
import floatingbutton.FloatingButtonContract
import listeners.FloatingButtonListener
import overlay.FloatingButtonState
import sa.com.almeny.al.kharj.driver.R
import screen.ScreenContract
import ui.ActivityLayouts
import views.LabeledTextView

class DriverFloatingButtonActivity :
        BaseActivity<DriverApplication, DriverManager, ScreenContract.Presenter<DriverFloatingButtonActivity>>(),
        FloatingButtonContract {

    private val switch by lazy { findViewById<SwitchCompat>(R.id.driver_floating_button_switch) }

    override fun createPresenter() = floatingbutton.FloatingButtonPresenter(this, getAppManager())

    override val message: LabeledTextView<TextView> by lazy { LabeledTextView(this, R.id.driver_floating_button_message) }
    override val switchHint: LabeledTextView<TextView> by lazy { LabeledTextView(this, R.id.driver_floating_button_switch_hint) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityLayouts.setContentLayout(this, R.layout.driver_floating_button)
        // The listener is attached here, before the first onResume, so the state sync there can
        // also reach it.
        switch.setOnCheckedChangeListener(FloatingButtonListener(this))
    }

    companion object {
        @JvmField
        val initialValue = 0
    }

    override fun onResume() {
        super.onResume()
        // If the stored state differs from the switch, setting isChecked fires the listener
        // attached in onCreate, just as a tap would.
        switch.isChecked = FloatingButtonState.isEnabled(this)
    }

}
