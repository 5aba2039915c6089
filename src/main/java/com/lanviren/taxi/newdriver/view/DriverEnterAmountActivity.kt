/*
 * Screen for typing a custom amount, with a title, a text field and a done button tied by id to
 * the driver_enter_amount layout. EnterAmountPresenter gets this activity and the app manager. The
 * presenter type is a wildcard, so the base class puts no view type on it.
 */
package com.lanviren.taxi.newdriver.view

import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import base.BaseActivity
import driverapp.DriverApplication
import driverapp.DriverManager
import enteramount.EnterAmountContract
import sa.com.almeny.al.kharj.driver.R
import screen.ScreenContract
import ui.ActivityLayouts
import views.ButtonView
import views.LabeledTextView
import views.TextFieldView

class DriverEnterAmountActivity : BaseActivity<DriverApplication, DriverManager, ScreenContract.Presenter<*>>(), EnterAmountContract {

    override val title: LabeledTextView<TextView> by lazy { LabeledTextView(this, R.id.driver_enter_amount_page_title) }
    /**
     * The field through which the presenter reads the amount the driver enters.
     */
    override val customAmount: TextFieldView by lazy { TextFieldView(this, R.id.driver_enter_amount_custom_amount) }
    override val doneButton: ButtonView<Button> by lazy { ButtonView(this, R.id.driver_enter_amount_done_button) }

    /**
     * Passes this activity as the view and getAppManager() for app services.
     */
    override fun createPresenter() = enteramount.EnterAmountPresenter(this, getAppManager())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ActivityLayouts.setContentLayout(this, R.layout.driver_enter_amount)
    }

}
