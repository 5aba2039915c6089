/*
 * Drives the driver payment screen by exposing its widgets to the payment presenter through the
 * PaymentView contract. Each widget wrapper is created lazily from a view id in the driver_payment
 * layout, so it is only built when first read, which can be after the layout is bound in onCreate.
 * A WaitingAnimator shared across the lifecycle callbacks is given its colors and status view in
 * onCreate. It runs only between onStart and onStop and is detached from its view in onDestroy.
 */
package com.lanviren.taxi.newdriver.view

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import ui.ActivityLayouts
import e0.ContextColors
import ej.ItemSpacingDecoration
import gh.InfoRowViewHolderCreator
import views.ButtonView
import views.IconView
import views.LabeledTextView
import lists.FeesList
import pm.WaitingAnimator
import rj.ScreenState
import rj.ScreenViewModel
import sa.com.almeny.al.kharj.driver.R
import sb.Screen
import sl.PaymentView
import base.BaseActivity

class DriverPaymentActivity :
    BaseActivity<ScreenViewModel, ScreenState, Screen.Item<*>>(),
    PaymentView {
    /**
     * Shared by onCreate, onStart, onStop and onDestroy; each change to isAnimating below is
     * followed by refresh().
     */
    val waitingAnimator = WaitingAnimator()

    override val infoIcon by lazy {
        IconView<ImageView>(this, R.id.driver_payment_info_icon)
    }
    override val infoText by lazy {
        LabeledTextView<TextView>(this, R.id.driver_payment_info_text)
    }
    override val totalText by lazy {
        LabeledTextView<TextView>(this, R.id.driver_payment_total_text)
    }
    override val tripCost by lazy {
        ButtonView<Button>(this, R.id.driver_payment_trip_cost)
    }
    /**
     * Unlike the other widgets, the details toggle is built from the whole activity rather than
     * from a single view id.
     */
    override val detailsToggle by lazy { DriverPaymentDetailsToggle(this) }
    override val discountText by lazy {
        LabeledTextView<TextView>(this, R.id.driver_payment_discount)
    }
    /**
     * Fee rows are inflated from driver_payment_details_item and wrapped by
     * PaymentItemHolderCreator, laid out top to bottom (reverseLayout is false) and separated by
     * size_M spacing.
     */
    override val detailsList by lazy {
        FeesList<PaymentItemHolder>(
            this,
            R.id.driver_payment_details_list,
            InfoRowViewHolderCreator(
                R.layout.driver_payment_details_item,
                PaymentItemHolderCreator
            ),
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false),
            itemSpacing = ItemSpacingDecoration(this, R.dimen.size_M, null)
        )
    }
    override val extraView by lazy {
        ButtonView<Button>(this, R.id.driver_payment_extra)
    }
    override val confirmButton by lazy {
        ButtonView<Button>(this, R.id.driver_payment_confirm_button)
    }
    override val paidByCashButton by lazy {
        ButtonView<Button>(this, R.id.driver_payment_paid_by_cash_button)
    }
    override val paidByTerminalButton by lazy {
        ButtonView<Button>(this, R.id.driver_payment_paid_by_terminal_button)
    }
    override val statusError by lazy {
        LabeledTextView<TextView>(this, R.id.driver_payment_status_error)
    }

    override val paymentStatus by lazy { PaymentStatusView(this) }

    /**
     * The presenter receives this activity as its view, so it reaches the lazy widgets above
     * through the PaymentView members.
     */
    override fun createPresenter() = sl.PaymentPresenter(this, getAppManager())

    override fun showToast(text: String) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is bound before the toolbar title is set and before the status view lookup at
        // the end of this method, which depends on it.
        ActivityLayouts.bindLayout(this, R.layout.driver_payment)
        toolbar.title = getString(R.string.Payment_Title)
        // Both animator colors are resolved from color resources against this activity's context.
        waitingAnimator.firstColor = ContextColors.colorOf(this, R.color.driver_payment_waiting_first_color)
        waitingAnimator.secondColor = ContextColors.colorOf(this, R.color.driver_payment_waiting_second_color)
        // The animator keeps this view until onDestroy clears it.
        waitingAnimator.statusView = findViewById(R.id.driver_payment_status_wait)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Animation is switched off and refreshed before the view reference is dropped, so the
        // last refresh still has the view available.
        waitingAnimator.isAnimating = false
        waitingAnimator.refresh()
        waitingAnimator.statusView = null
    }

    override fun onStart() {
        super.onStart()
        // Animation is turned on each time the screen becomes visible and turned off again in
        // onStop.
        waitingAnimator.isAnimating = true
        waitingAnimator.refresh()
    }

    override fun onStop() {
        super.onStop()
        waitingAnimator.isAnimating = false
        waitingAnimator.refresh()
    }

    /**
     * Backs each fee row in detailsList, giving the presenter one label for the fee name and one
     * for its value.
     */
    class PaymentItemHolder(view: View) :
        RecyclerView.ViewHolder(view),
        PaymentView.PaymentItem {
        private val nameView = LabeledTextView<TextView>(view, R.id.driver_payment_item_name)
        private val valueView = LabeledTextView<TextView>(view, R.id.driver_payment_item_value)

        override fun name() = nameView

        override fun value() = valueView
    }
}
