/*
 * Fills the contact screen from resource arrays: a title, a message, three contact rows and one
 * social row per name. Tapping a row calls the view's email, dial or URL method. Both lists are
 * bound again on every refresh, and row clicks reach the row by casting the holder to
 * RecyclerView.ViewHolder.
 */
package contact

import androidx.recyclerview.widget.RecyclerView
import base.ScreenPresenter
import com.lanviren.taxi.android.presentation.view.GetInTouchActivity
import driverapp.DriverManager
import lists.ItemsList
import sa.com.almeny.al.kharj.driver.R
import views.IconView
import views.LabeledTextView

interface GetInTouchView {
    val titleView: LabeledTextView<*>
    val messageView: LabeledTextView<*>
    val itemsList: ItemsList<*>
    val socialsList: ItemsList<*>

    fun sendEmail(email: String, subject: String?, text: String?)
    fun openUrl(url: String)
    fun callPhone(phone: String)

    interface ItemHolder {
        val textView: LabeledTextView<*>
    }

    interface SocialHolder {
        val imageView: IconView<*>
        val nameView: LabeledTextView<*>
    }
}

/** The company's contacts and social links, from the app's resources. */
class GetInTouchPresenter(private val activity: GetInTouchActivity, manager: DriverManager) :
    ScreenPresenter<GetInTouchView>(activity, manager) {
    override fun refresh() = with(activity) {
        // Destructuring reads the first three entries in the order email, phone, web; an array
        // with fewer entries throws.
        val (email, phone, web) = resources.getStringArray(R.array.Company_Contacts)
        // Each contact pairs its shown text with its tap action; email uses the app name as the
        // subject and has no body.
        val contacts = listOf(email to { sendEmail(email, getString(R.string.app_name), null) }, phone to { callPhone(phone) }, web to { openUrl(web) })
        val names = resources.getStringArray(R.array.Company_SocialNames)
        val urls = resources.getStringArray(R.array.Company_SocialUrls)
        // Icons and URLs are read by position, but the row count comes from names only, so the
        // three arrays must line up.
        val icons = resources.obtainTypedArray(R.array.Company_SocialIcons)
        titleView.setValue(getString(R.string.SideMenu_GetInTouch))
        messageView.setValue(getString(R.string.GetInTouch_Message))
        itemsList.bind<GetInTouchView.ItemHolder>({ contacts.size }) { row, pos ->
            row.textView.setValue(contacts[pos].first)
            (row as RecyclerView.ViewHolder).itemView.setOnClickListener { contacts[pos].second() }
        }
        socialsList.bind<GetInTouchView.SocialHolder>({ names.size }) { row, pos ->
            row.imageView.setValue(icons.getDrawable(pos))
            row.nameView.setValue(names[pos])
            (row as RecyclerView.ViewHolder).itemView.setOnClickListener { openUrl(urls[pos]) }
        }
    }
}
