/*
 * Drives the payout and document screens under Robolectric: type into a list row, choose an image
 * source in the row's dialog, answer the started picker, save, then check the in-memory server and
 * the shown texts. The helpers expect a text field at adapter position 0 and an image field at
 * position 1, and fill runs its steps in that order.
 */
import android.Manifest.permission.CAMERA
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore.ACTION_IMAGE_CAPTURE
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lanviren.taxi.android.presentation.view.DocumentsActivity
import com.lanviren.taxi.driver.view.BaseDriverPayoutActivity
import com.lanviren.taxi.driver.view.DriverPayoutActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import sa.com.almeny.al.kharj.driver.R
import server.Field
import server.PayoutStatus
import testing.AppTest

class PayoutTest : AppTest() {
    /**
     * The !! fails the test when the position has no laid-out view holder.
     */
    private fun row(a: Activity, pos: Int, id: Int = R.id.documents_recycler_view) =
        a.findViewById<RecyclerView>(id).findViewHolderForAdapterPosition(pos)!!

    private fun edit(a: Activity, text: String) {
        row(a, 0).itemView.findViewById<TextView>(R.id.documents_list_item_text).text = text
        idle()
    }

    private fun result(a: Activity, action: String, data: Intent) = shadowOf(a).run {
        // Takes the next activity started for a result; checking its action shows which picker
        // path the screen chose.
        val started = nextStartedActivityForResult.intent
        assertEquals(action, started.action)
        receiveResult(started, Activity.RESULT_OK, data)
        idle()
    }

    /** Types in row 0, picks image row 1 by [source] (0 camera, 1 gallery), saves. */
    private fun fill(a: Activity, text: String, source: Int, action: String, data: Intent) {
        edit(a, text)
        row(a, 1).itemView.performClick()
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(source)
        // Runs only when the screen asked for a permission, as on the camera path; the 0 passed
        // back is PERMISSION_GRANTED.
        shadowOf(a).lastRequestedPermission?.run { shadowOf(app).grantPermissions(CAMERA); a.onRequestPermissionsResult(requestCode, requestedPermissions, intArrayOf(0)) }
        result(a, action, data)
        click(a, R.id.action_button)
    }

    @Test
    fun payoutEditedAndSaved() {
        signIn().apply {
            // IBAN is required, so clearing it below must make the save fail.
            payout += listOf(Field("IBAN", required = true, value = "SA00"), Field("Card photo", image = true))
            payoutStatus = PayoutStatus.APPROVED
        }
        val a = open<DriverPayoutActivity>().also { idle() }
        // From the approved view, this press is expected to show the fields with a Save label.
        click(a, R.id.action_button)
        assertTrue(shown(a).containsAll(listOf("IBAN", "SA00", "Card photo", "Save", "Your payout details are approved")))
        edit(a, "")
        click(a, R.id.action_button)
        assertFalse((row(a, 0) as BaseDriverPayoutActivity.PayoutAdapter.DocumentViewHolder).valid)
        // Leaving edit mode drops the cleared text, so the old SA00 is shown again.
        click(a, R.id.navigation_button)
        assertTrue(shown(a).containsAll(listOf("Edit", "SA00")))
        click(a, R.id.action_button)
        // The gallery path must start ACTION_GET_CONTENT, and the returned URI becomes the image
        // field's value.
        fill(a, "SA11", 1, Intent.ACTION_GET_CONTENT, Intent().setData(Uri.parse("content://media/7")))
        assertEquals(listOf("SA11", "content://media/7"), server.driver!!.payout.map { it.value })
        // savePayout sets the status to PENDING, which the screen shows as being checked.
        assertTrue(shown(a).containsAll(listOf("Edit", "Your payout details are being checked")))
        click(a, R.id.navigation_button)
        assertTrue(a.isFinishing)
    }

    @Test
    fun driverDocumentsSaved() {
        signIn().documents += listOf(Field("Licence", required = true), Field("Licence photo", image = true))
        val a = open<BaseDriverPayoutActivity>().also { idle() }
        // The camera path returns a 2x2 bitmap in the "data" extra, and the screen is expected to
        // store it as a file: URI.
        fill(a, "L-123", 0, ACTION_IMAGE_CAPTURE, Intent().putExtra("data", Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888)))
        val (licence, photo) = server.driver!!.documents.map { it.value }
        assertEquals("L-123", licence)
        assertTrue(photo!!.startsWith("file:"))
    }

    @Test
    fun documentsScreenUploads() {
        // The permission is granted up front, so no request interrupts the image pick.
        shadowOf(app).grantPermissions(CAMERA)
        signIn().documents += Field("LICENCE_PHOTO", image = true, required = true)
        val a = open<DocumentsActivity>().also { idle() }
        click(a, R.id.documents_save_button)
        // The server's refusal message for the empty required field is shown.
        assertEquals("LICENCE_PHOTO is required", text(a, R.id.documents_message))
        (row(a, 0, R.id.documents_list).itemView as TextView).text = "L-123"
        row(a, 2, R.id.documents_list).itemView.findViewById<View>(R.id.document_image_item_image).performClick()
        result(a, Intent.ACTION_CHOOSER, Intent().setData(Uri.parse("content://media/9")))
        val d = android.graphics.drawable.ColorDrawable()
        (row(a, 2, R.id.documents_list) as DocumentsActivity.DocumentImageItemHolder).imageHolder.run {
            setValue(docs.DocumentsView.ImageState(docs.DocumentsView.ImageState.State.STATE_IMAGE, d)); assertEquals(d, imageButton.drawable) }
        click(a, R.id.documents_save_button)
        // LICENCE_NUMBER was not among the server's fields, and saveDocuments adds unknown keys as
        // new fields.
        assertEquals(mapOf("LICENCE_PHOTO" to "content://media/9", "LICENCE_NUMBER" to "L-123"), server.driver!!.documents.associate { it.key to it.value })
        assertEquals("Your documents were sent", text(a, R.id.documents_message))
    }
}
