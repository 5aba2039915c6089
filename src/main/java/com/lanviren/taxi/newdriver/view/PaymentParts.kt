/*
 * Bindings for the payment screen: the status view at driver_payment_status_wait, and a
 * constructor reference for its list rows.
 */
package com.lanviren.taxi.newdriver.view

import android.widget.TextView
import sa.com.almeny.al.kharj.driver.R
import views.LabeledTextView

class PaymentStatusView(activity: DriverPaymentActivity) : LabeledTextView<TextView>(activity, R.id.driver_payment_status_wait)

val PaymentItemHolderCreator = DriverPaymentActivity::PaymentItemHolder
