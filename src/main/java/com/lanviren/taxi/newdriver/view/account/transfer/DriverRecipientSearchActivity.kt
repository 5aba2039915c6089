/*
 * Provides the screen for finding a credit-transfer recipient, handing its views to the presenter
 * from createPresenter through RecipientSearchContract. Each view wrapper is tied to a layout id,
 * and recipient rows are bound through RecipientViewHolder, whose name and number wrappers the
 * presenter fills. When openContactPicker is called, a system pick intent is launched, and its
 * result goes to the PickContactResult callback registered on this activity.
 */
package com.lanviren.taxi.newdriver.view.account.transfer

import activities.BaseTransferActivity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.view.View
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.RecyclerView
import callbacks.PickContactResult
import contracts.RecipientSearchContract
import core.events.ItemViewHolder
import display.PlaceholderView
import gh.InfoRowViewHolderCreator
import lists.FeesList
import presentation.CreditTransferPresenter
import presentation.CreditTransferState
import sa.com.almeny.al.kharj.driver.R
import ui.ActivityLayouts
import views.ButtonView
import views.ImageButtonView
import views.LabeledTextView
import views.TextInputView

class DriverRecipientSearchActivity :
        BaseTransferActivity<CreditTransferState, CreditTransferPresenter, ItemViewHolder<*>>(),
        RecipientSearchContract {

    /**
     * Registered in a property initializer, so registration happens during construction, before
     * the activity is started. The AndroidX result API requires this, and registering after the
     * start would throw.
     */
    val pickContactLauncher: ActivityResultLauncher<Intent> =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult(), PickContactResult(8, this))

    /**
     * Each wrapper is built on first access rather than at construction, so lookups by id can come
     * after the setLayout call in onCreate.
     */
    override val titleView by lazy {
        LabeledTextView<TextView>(this, R.id.recipient_search_title)
    }

    override val searchTypeView by lazy {
        ButtonView<TextView>(this, R.id.recipient_search_search_type)
    }

    override val queryView by lazy {
        TextInputView(this, R.id.recipient_search_query)
    }

    override val contactsButton by lazy {
        ImageButtonView(this, R.id.recipient_search_contacts_button)
    }

    override val emptyPlaceholderView: PlaceholderView by lazy {
        LabeledTextView<TextView>(this, R.id.recipient_search_empty_placeholder)
    }

    override val recipientsList by lazy {
        FeesList<RecipientViewHolder>(
                this, R.id.recipient_search_recipients,
                InfoRowViewHolderCreator(R.layout.credit_transfer_recipient_list_item, RecipientViewHolderFactory)
        )
    }

    override fun createPresenter() = contracts.RecipientSearchPresenter(this, getAppManager())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityLayouts.setLayout(this, R.layout.credit_transfer_recipient_search)
    }

    override fun openContactPicker() {
        try {
            // setDataAndType returns the same Intent, so run yields a pick request limited to
            // phone-number entries.
            val intent = Intent(Intent.ACTION_PICK).run {
                setDataAndType(Uri.parse("content://contacts"), Phone.CONTENT_TYPE)
            }
            pickContactLauncher.launch(intent)
        } catch (e: ActivityNotFoundException) {
            TransferLog.warn("Activity not found for pick contact action.", e)
        }
    }

    /**
     * Builds both label wrappers once per holder, so every call to number() or name() returns the
     * same instance.
     */
    class RecipientViewHolder(view: View) : RecyclerView.ViewHolder(view), RecipientSearchContract.RecipientItemView {

        val nameView = LabeledTextView<TextView>(view, R.id.recipient_name)

        val numberView = LabeledTextView<TextView>(view, R.id.recipient_number)

        override fun number() = numberView

        override fun name() = nameView

    }

    companion object {

        const val UNSET_VALUE = 0

    }

}
