/*
 * The list of editable fields is read either from the driver's documents or from its payout
 * fields, depending on the view. The list asks this model for counts and row types, and sends back
 * binding, text, cursor, focus, image and tap events through onAction. Edits, cursor positions and
 * left fields are kept here by key or position. Saving checks every field, sends any edits to the
 * matching server call and leaves editing; a payout screen starts read-only and the action button
 * switches it.
 */
package documents

import actions.DocumentItemType
import actions.PayloadAction
import androidx.recyclerview.widget.RecyclerView
import base.BaseActivity
import base.ScreenPresenter
import capture.PhotoPicker
import commands.SimpleAction
import components.ImagePickerView
import driverapp.DriverManager
import imaging.ImageResult
import itemevents.BindItemAction
import itemevents.FocusChangedAction
import itemevents.SelectionChangedAction
import itemevents.TextChangedAction
import sa.com.almeny.al.kharj.driver.R
import sb.e.Event
import screenstate.ScreenState
import server.Field
import server.Refused
import views.DocumentsView
import views.PayoutView

interface DocumentsModel

/** Document fields, or payout fields on a [PayoutView]; an empty required one is invalid once left or saved. */
class DocumentsController(view: DocumentsView, manager: DriverManager) :
    ScreenPresenter<DocumentsView>(view, manager), DocumentsView.Model<DocumentItemType> {
    private val activity = view as BaseActivity<*, *, *>
    private val payoutView = view as? PayoutView
    /**
     * Read on every use, so it follows the current driver; no driver gives an empty list.
     */
    private val fields get() = manager.driver?.let { if (payoutView != null) it.payout else it.documents }.orEmpty()
    private val edits = HashMap<String, String>()
    private val cursors = HashMap<Int, Int>()
    private val touched = HashSet<String>()
    /**
     * Document screens stay in editing from start to end, while payout screens start read-only.
     */
    private var editing = payoutView == null
    /**
     * NO_POSITION is -1, for which getOrNull returns null, so an image result with no picked row
     * is ignored.
     */
    private var picking = RecyclerView.NO_POSITION

    private fun value(f: Field) = edits[f.key] ?: f.value

    /**
     * Example: a required field with no value stays valid while focused, and turns invalid once
     * focus leaves it or a save marks it.
     */
    private fun valid(f: Field) = !f.required || !value(f).isNullOrBlank() || f.key !in touched

    override fun getItemCount() = fields.size

    override fun getItemType(position: Int) = if (fields[position].image) DocumentItemType.IMAGE else DocumentItemType.TEXT

    override fun refresh() {
        val empty = fields.isEmpty()
        view.onStateChanged(if (empty) ScreenState.EMPTY else ScreenState.CONTENT)
        view.setToolbarTitle(if (empty) null else activity.getString(R.string.Payout_Button_Save))
        payoutView?.run {
            setActionVisible(!empty)
            val e = if (editing) 1 else 0
            // Index 0 or 1 selects by enum order, so the first constant of each enum is used when
            // not editing.
            setButtonState(PayoutView.NavigationType.values()[e], PayoutView.ButtonMode.values()[e])
            val s = manager.driver?.payoutStatus?.ordinal
            // The status ordinal indexes both Payout_Status and StatusType, so they must line up;
            // with no driver or no status, both are null.
            setStatus(s?.let { activity.resources.getStringArray(R.array.Payout_Status)[it] }, s?.let { PayoutView.StatusType.values()[it] })
        }
        view.refreshList()
    }

    override fun onAction(action: Any) {
        when (action) {
            is BindItemAction -> (action.holder as? DocumentsView.ItemView)?.run {
                val f = fields.getOrNull(action.position) ?: return
                val text = value(f).orEmpty()
                setTitle(f.key)
                setRequiredVisible(f.required)
                // The saved cursor is clamped to the text, e.g. 12 on a 5-character value becomes
                // 5; a row never touched gets null.
                bind(text, cursors[action.position]?.coerceAtMost(text.length), valid(f))
                setProgressVisible(false)
                // An image field is shown as done once it holds any value, such as a picked URI.
                setSuccessVisible(f.image && text.isNotEmpty())
                setEnabled(editing)
            }
            is TextChangedAction -> fields.getOrNull(action.position)?.let {
                val wasValid = valid(it)
                edits[it.key] = action.text.toString()
                cursors[action.position] = action.text.length
                // The row is rebound only when validity flips, so ordinary typing does not rebind
                // the row being edited; the cursor is set to the end of the text.
                if (wasValid != valid(it)) view.onItemChanged(action.position)
            }
            is SelectionChangedAction -> cursors[action.position] = action.selection
            is FocusChangedAction -> fields.getOrNull(action.position)?.let {
                // touched.add returns false for a repeat, so only the first time focus leaves a
                // field can it be marked invalid here.
                if (!action.hasFocus && touched.add(it.key) && !valid(it)) view.onItemChanged(action.position)
            }
            is ImageResult -> fields.getOrNull(picking)?.let {
                // Stores the picked URI as the field's edit and rebinds that row; picking keeps
                // its value afterwards.
                edits[it.key] = action.uri.toString()
                view.onItemChanged(picking)
            }
            is PayloadAction -> if (action.kind == 20) onAction(action.payload) else {
                val p = (action.payload as RecyclerView.ViewHolder).bindingAdapterPosition
                if (editing && fields.getOrNull(p)?.image == true) {
                    picking = p
                    // The chosen Action maps to a Source by ordinal, so both enums must list their
                    // constants in the same order.
                    ImagePickerView(activity).show { view.onPhotoAction(PhotoPicker.Source.values()[it.ordinal]) }
                }
            }
            is SimpleAction -> when {
                // The action button saves while editing and otherwise starts editing; any other
                // kind ends payout editing if it is on, else finishes the activity.
                action.kind == 4 -> if (editing) save() else edit(true)
                payoutView != null && editing -> edit(false)
                else -> activity.finish()
            }
        }
    }

    private fun edit(on: Boolean) {
        // Clearing edits and touched marks here means leaving editing drops unsaved changes and
        // errors.
        editing = on || payoutView == null
        edits.clear()
        touched.clear()
        refresh()
    }

    private fun save() {
        // Marks every field touched, so each empty required one shows as invalid on the refresh.
        touched += fields.map { it.key }
        if (fields.all(::valid)) try {
            view.setLoading(true)
            // Nothing is sent when no field changed, yet editing still ends.
            if (edits.isNotEmpty()) manager.server.run { if (payoutView != null) savePayout(edits) else saveDocuments(edits) }
            // Returning skips the refresh below because edit refreshes; finally still turns
            // loading off.
            return edit(false)
        } catch (e: Refused) {
            // After a refusal, or when a field is invalid, editing continues and the refresh below
            // shows the errors.
            activity.onEvent(Event(e.message))
        } finally {
            view.setLoading(false)
        }
        refresh()
    }
}
