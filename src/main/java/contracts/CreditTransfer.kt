/*
 * Two presenters pass credit between drivers. The search screen looks recipients up on the server,
 * using the query and a search type chosen on a select-item screen. Tapping a row opens the send
 * screen with that recipient's phone in the PHONE extra. The send screen reads the phone, shows
 * the recipient and the driver's balance, and sends the amount and notes to the server. Each
 * contract lists what its activity exposes to the presenter.
 */
package contracts

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.recyclerview.widget.RecyclerView
import base.ScreenPresenter
import com.lanviren.taxi.newdriver.view.account.transfer.DriverRecipientSearchActivity
import com.lanviren.taxi.newdriver.view.account.transfer.DriverSendCreditActivity
import display.PlaceholderView
import driverapp.DriverManager
import lists.FeesList
import sa.com.almeny.al.kharj.driver.R
import sb.e.Event
import selectitem.SelectItemPresenter
import server.Refused
import views.ButtonView
import views.InputView
import views.LabeledTextView

interface RecipientSearchContract {
    val titleView: LabeledTextView<*>
    val searchTypeView: ButtonView<*>
    val queryView: InputView
    val contactsButton: ButtonView<*>
    val emptyPlaceholderView: PlaceholderView
    val recipientsList: FeesList<*>

    fun openContactPicker()

    interface RecipientItemView {
        fun name(): LabeledTextView<*>
        fun number(): LabeledTextView<*>
    }
}

interface SendCreditContract {
    val titleView: LabeledTextView<*>
    val recipientLabelView: LabeledTextView<*>
    val recipientNameView: LabeledTextView<*>
    val recipientNumberView: LabeledTextView<*>
    val amountView: InputView
    val notesView: InputView
    val hintView: LabeledTextView<*>
    val sendButton: ButtonView<*>
}

/**
 * Intent extra key: written when a search row is tapped, read when the send screen's presenter is
 * built.
 */
private const val PHONE = "phone"

/** Finds drivers by phone or name (chosen through select item); a picked contact's number arrives as an action. */
class RecipientSearchPresenter(private val activity: DriverRecipientSearchActivity, manager: DriverManager) :
    ScreenPresenter<RecipientSearchContract>(activity, manager) {
    private val types = activity.resources.getStringArray(R.array.Transfer_SearchTypes)
    /**
     * Index into Transfer_SearchTypes. Only index 0 makes findRecipients get true, and it is the
     * index a picked contact's number switches to.
     */
    private var type = 0
    private lateinit var typePicker: ActivityResultLauncher<Intent>

    override fun start() = with(view) {
        // Registered under searchType on each start and unregistered in stop, so the two calls
        // must pair. A result without data keeps the type, and a missing SELECTED extra keeps the
        // current index.
        typePicker = activity.activityResultRegistry.register("searchType", StartActivityForResult()) { r ->
            r.data?.let { type = it.getIntExtra(SelectItemPresenter.SELECTED, type); refresh() }
        }
        searchTypeView.setOnClick {
            typePicker.launch(SelectItemPresenter.intent(activity, activity.getString(R.string.Transfer_SearchBy), types, type))
        }
        // Every query edit runs a new search.
        queryView.setListener { refresh() }
        contactsButton.setOnClick { openContactPicker() }
        super.start()
    }

    override fun stop() {
        super.stop()
        typePicker.unregister()
    }

    override fun onAction(action: Any) {
        // The type is reset to 0 before the contact's number replaces the query, so the search
        // that follows uses index 0.
        type = 0
        view.queryView.setValue("$action")
        refresh()
    }

    override fun refresh() = with(view) {
        titleView.setValue(activity.getString(R.string.Transfer_Title))
        searchTypeView.setValue(types[type])
        // The server is queried directly within each refresh, with whatever the query holds, blank
        // included.
        val found = manager.server.findRecipients(queryView.value, type == 0)
        // The placeholder appears only when a non-blank query finds nothing, so an empty query
        // shows an empty list without it.
        emptyPlaceholderView.setVisible(queryView.value.isNotBlank() && found.isEmpty())
        // The rows read the found list captured by this refresh, so each new search binds a fresh
        // list.
        recipientsList.bind<RecipientSearchContract.RecipientItemView>({ found.size }) { row, pos ->
            row.name().setValue(found[pos].profile.name)
            row.number().setValue(found[pos].phone)
            (row as RecyclerView.ViewHolder).itemView.setOnClickListener {
                activity.startActivity(Intent(activity, DriverSendCreditActivity::class.java).putExtra(PHONE, found[pos].phone))
            }
        }
    }
}

/** Sends credit to the driver whose phone is the [PHONE] extra; a refusal shows on the amount. */
class SendCreditPresenter(private val activity: DriverSendCreditActivity, manager: DriverManager) :
    ScreenPresenter<SendCreditContract>(activity, manager) {
    /**
     * A missing extra becomes an empty phone, which is then both searched and sent as is.
     */
    private val phone = activity.intent.getStringExtra(PHONE).orEmpty()

    override fun start() = with(view) {
        sendButton.setOnClick {
            try {
                manager.server.sendCredit(phone, amountView.value, notesView.value)
                // On success, an event shows the sent message and closes the screen; exceptions
                // other than Refused are not caught here.
                activity.onEvent(Event(activity.getString(R.string.SendCredit_Sent), close = true))
            } catch (e: Refused) {
                amountView.setError(e.message)
            }
        }
        super.start()
    }

    override fun refresh() = with(view) {
        titleView.setValue(activity.getString(R.string.Transfer_Title))
        recipientLabelView.setValue(activity.getString(R.string.SendCredit_Recipient))
        // The name comes from a search on the phone, kept only for an exact phone match; no match
        // sets null.
        recipientNameView.setValue(manager.server.findRecipients(phone, true).firstOrNull { it.phone == phone }?.profile?.name)
        recipientNumberView.setValue(phone)
        // The balance falls back to 0.0 when there is no driver and is passed as the format
        // argument of SendCredit_Hint.
        hintView.setValue(activity.getString(R.string.SendCredit_Hint, manager.driver?.balance ?: 0.0))
    }
}
