package com.lanviren.taxi.newdriver.view

import android.app.Activity
import android.widget.TextView
import sa.com.almeny.al.kharj.driver.R
import views.LabeledTextView

/** The payment's waiting status, on the view the waiting animator colours. */
class PaymentStatusView(activity: Activity) : LabeledTextView<TextView>(activity, R.id.driver_payment_status_wait)

val PaymentItemHolderCreator = DriverPaymentActivity::PaymentItemHolder
