package contracts

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.recyclerview.widget.RecyclerView
import base.ScreenPresenter
import com.lanviren.taxi.newdriver.view.account.transfer.DriverRecipientSearchActivity
import com.lanviren.taxi.newdriver.view.account.transfer.DriverSendCreditActivity
import driverapp.DriverManager
import sa.com.almeny.al.kharj.driver.R
import selectitem.SelectItemPresenter

/**
 * Finds other drivers by phone or name (the search type, chosen through select item); a picked
 * contact's number arrives as a String action; a row opens send credit for that driver.
 */
class RecipientSearchPresenter(private val activity: DriverRecipientSearchActivity, manager: DriverManager) :
    ScreenPresenter<RecipientSearchContract>(activity, manager) {
    private val types = activity.resources.getStringArray(R.array.Transfer_SearchTypes)
    private var type = 0
    private lateinit var typePicker: ActivityResultLauncher<Intent>

    override fun start() {
        typePicker = activity.activityResultRegistry.register("searchType", StartActivityForResult()) { result ->
            result.data?.let { type = it.getIntExtra(SelectItemPresenter.SELECTED, type); refresh() }
        }
        view.searchTypeView.setOnClick {
            typePicker.launch(SelectItemPresenter.intent(activity, activity.getString(R.string.Transfer_SearchBy), types, type))
        }
        view.queryView.setListener { refresh() }
        view.contactsButton.setOnClick { view.openContactPicker() }
        super.start()
    }

    override fun stop() {
        super.stop()
        typePicker.unregister()
    }

    override fun onAction(action: Any) {
        if (action !is String) return
        type = 0
        view.queryView.setValue(action)
        refresh()
    }

    override fun refresh() = with(view) {
        titleView.setValue(activity.getString(R.string.Transfer_Title))
        searchTypeView.setValue(types[type])
        val query = queryView.value
        val found = manager.server.findRecipients(query, type == 0)
        emptyPlaceholderView.setVisible(query.isNotBlank() && found.isEmpty())
        recipientsList.bind<RecipientSearchContract.RecipientItemView>({ found.size }) { row, pos ->
            row.name().setValue(found[pos].profile.name)
            row.number().setValue(found[pos].phone)
            (row as RecyclerView.ViewHolder).itemView.setOnClickListener {
                activity.startActivity(Intent(activity, DriverSendCreditActivity::class.java)
                    .putExtra(SendCreditPresenter.PHONE, found[pos].phone))
            }
        }
    }
}
