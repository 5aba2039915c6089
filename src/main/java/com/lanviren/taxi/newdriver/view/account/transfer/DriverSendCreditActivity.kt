/*
 * Provides the form for sending credit to a chosen recipient, exposing title, recipient, amount,
 * notes, hint and send-button wrappers to a presenter through SendCreditContract. onCreate applies
 * the layout after the base class setup. Each wrapper is built lazily around its layout id on
 * first access, so the presenter fills and reads the form only through these properties.
 */
package com.lanviren.taxi.newdriver.view.account.transfer

import activities.BaseTransferActivity
import android.os.Bundle
import android.widget.TextView
import contracts.SendCreditContract
import core.events.ItemViewHolder
import presentation.CreditTransferPresenter
import presentation.CreditTransferState
import sa.com.almeny.al.kharj.driver.R
import ui.ActivityLayouts
import views.AmountInputView
import views.ButtonView
import views.LabeledTextView
import views.TextInputView

class DriverSendCreditActivity : BaseTransferActivity<CreditTransferState, CreditTransferPresenter, ItemViewHolder<*>>(), SendCreditContract {

    override val titleView by lazy {
        LabeledTextView<TextView>(this, R.id.send_credit_title)
    }

    override val recipientLabelView by lazy {
        LabeledTextView<TextView>(this, R.id.send_credit_recipient_label)
    }

    override val recipientNameView by lazy {
        LabeledTextView<TextView>(this, R.id.send_credit_recipient_name)
    }

    override val recipientNumberView by lazy {
        LabeledTextView<TextView>(this, R.id.send_credit_recipient_number)
    }

    override val amountView by lazy {
        AmountInputView(this, R.id.send_credit_amount)
    }

    override val notesView by lazy {
        TextInputView(this, R.id.send_credit_notes)
    }

    override val hintView by lazy {
        LabeledTextView<TextView>(this, R.id.send_credit_hint)
    }

    override val sendButton by lazy {
        ButtonView<TextView>(this, R.id.send_credit_send_button)
    }

    /**
     * The activity passes itself as the SendCreditContract view, along with the app manager, so
     * the presenter reaches every field through the overridden properties.
     */
    override fun createPresenter() = contracts.SendCreditPresenter(this, getAppManager())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityLayouts.setLayout(this, R.layout.credit_transfer_send_credit)
    }

}
