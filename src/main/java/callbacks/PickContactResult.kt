/*
 * Handles a contact-pick result. It queries the returned contact URI for its phone number, reads
 * the first row, and dispatches the number to the screen's presenter. Query failures and contacts
 * without a number are logged as warnings, and nothing is dispatched.
 */
package callbacks

import android.app.Activity
import android.provider.ContactsContract.CommonDataKinds.Phone
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import base.BaseActivity
import com.lanviren.taxi.newdriver.view.account.transfer.TransferLog

/** Kind 8: the picked contact's number goes to the screen's presenter. */
class PickContactResult(private val kind: Int, private val activity: BaseActivity<*, *, *>) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        // Other kinds and cancelled picks are ignored.
        if (kind != 8 || result.resultCode != Activity.RESULT_OK) return
        val number = try {
            result.data?.data?.let { activity.contentResolver.query(it, arrayOf(Phone.NUMBER), null, null, null) }
                ?.use { if (it.moveToFirst()) it.getString(0) else null }
        } catch (e: RuntimeException) {
            TransferLog.warn("Could not read the picked contact.", e)
            return
        }
        if (number == null) TransferLog.warn("The picked contact has no phone number.", null) else activity.dispatch(number)
    }
}
