/*
 * Robolectric tests of the account screens, driven by clicks and typed text against the test
 * base's server and manager: sign-in status, user info with region picking and photos, profile
 * deletion, the driver profile menu, vehicle info and work profile. Helpers name the next started
 * screen, set text, read errors and answer picture requests.
 */
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lanviren.taxi.android.presentation.profiledeletion.ProfileDeletionConfirmationActivity
import com.lanviren.taxi.android.presentation.view.*
import com.lanviren.taxi.driver.view.*
import com.lanviren.taxi.driver.widget.*
import com.lanviren.taxi.newdriver.view.*
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast.getTextOfLatestToast as toast
import sa.com.almeny.al.kharj.driver.R
import sa.com.almeny.al.kharj.driver.R.id.*
import server.*

class AccountTest : testing.AppTest() {
    private val phone = "+966500000001"
    // The signed-in driver; throws when there is none.
    private val me get() = manager.driver!!
    // Turns the next started activity into a short name, e.g. DriverMainActivity gives DriverMain;
    // null when none started.
    private fun next() = nextStarted()?.component?.className?.substringAfterLast('.')?.removeSuffix("Activity")
    private fun set(a: Activity, id: Int, s: String) = a.findViewById<TextView>(id).setText(s)
    private fun err(a: Activity, id: Int) = a.findViewById<TextView>(id).error?.toString()

    /** Answers [button]'s picture request with the camera's picture. */
    private fun photo(a: Activity, button: Int) = shadowOf(a).run {
        click(a, button)
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0)
        // -1 is Activity.RESULT_OK, and the 8 by 8 bitmap travels under the data extra.
        receiveResult(nextStartedActivityForResult.intent, -1, Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)))
        idle()
    }

    // Rows exist only after the recycler is measured and laid out; the 9000-pixel height lets many
    // rows be created.
    private fun rows(a: Activity, list: Int) = a.findViewById<RecyclerView>(list).run { measure(0, 0); layout(0, 0, 1000, 9000); (0 until childCount).map { getChildAt(it) } }

    @Test
    fun signInStatus() {
        manager.phone = phone
        var a = open<SignInStatusActivity>()
        // An unregistered number shows this message and the failed icon's resource.
        assertEquals("No driver is registered with the number $phone" to R.drawable.account_failed, text(a, sign_in_message) to shadowOf(a.statusView.view.drawable).createdFromResId)
        click(a, sign_in_secondary_button)
        assertNull(manager.phone)
        server.register(phone, "Sami")
        manager.phone = phone
        manager.autoSignIn = false
        a = open()
        click(a, sign_in_switch_label)
        assertTrue(manager.autoSignIn)
        click(a, sign_in_primary_button)
        // Registered but unapproved, the primary button leads to the registration-completed
        // screen.
        assertEquals("DriverRegistrationCompleted", next())
        server.approve(phone)
        // After approval, opening the screen again goes to the main screen with no click.
        open<SignInStatusActivity>()
        assertEquals("DriverMain", next())
    }

    @Test
    fun userInfoAndRegionPicker() {
        signIn()
        val a = open<UserInfoActivity>()
        set(a, user_info_name, "")
        set(a, user_info_email, "x")
        // An empty name and a malformed email each get their own error.
        assertEquals(listOf("Enter your name", "Enter a valid e-mail address"), listOf(err(a, user_info_name), err(a, user_info_email)))
        set(a, user_info_name, "Sami K")
        assertEquals("Sami K", me.profile.name)
        click(a, edit_phone_code_button)
        val request = shadowOf(a).nextStartedActivityForResult.intent
        val p = open<RegionPickerActivity>(request)
        val row = { q: String -> set(p, region_picker_search_box, q); rows(p, region_picker_list)[1] }
        val size = { q: String -> row(q).findViewById<TextView>(region_picker_list_item_country_name).textSize }
        assertTrue(size("+966") > size("yemen"))
        row("united king").performClick()
        shadowOf(a).receiveResult(request, -1, shadowOf(p).resultIntent)
        // The code changes and the local part stays: +966500000001 becomes +44500000001.
        assertEquals("+44500000001" to "+44", me.phone to text(a, edit_phone_country_code_text))
        photo(a, user_info_add_photo)
        assertTrue(a.findViewById<UserAvatarView>(user_info_avatar).isLoaded)
        // An avatar address that cannot load makes a tap on the avatar report it is still loading.
        server.saveProfile(me.profile.copy(avatar = "file:///none"))
        click(a, user_info_avatar)
        assertEquals("The photo is still loading", toast())
        click(a, user_info_delete_profile)
        assertEquals("ProfileDeletionConfirmation", next())
        click(a, user_info_logout)
        assertEquals("SignInStatus" to false, next() to manager.isSignedIn)
    }

    @Test
    fun profileDeletion() {
        signIn()
        // This screen opens before a code is requested, and its confirm is rejected as a wrong
        // code.
        click(open<ProfileDeletionConfirmationActivity>().also { server.requestDeletionCode() }, profile_deletion_confirm_button)
        assertEquals("Wrong verification code", toast())
        val a = open<ProfileDeletionConfirmationActivity>()
        assertEquals("Delete profile", text(a, toolbar_title))
        // A screen opened after the request shows a four-digit code, and confirming it removes the
        // driver and returns to sign-in status.
        assertTrue(text(a, profile_deletion_verification_code_text).contains(Regex("\\d{4}")))
        click(a, profile_deletion_confirm_button)
        assertEquals("SignInStatus" to false, next() to (phone in server.drivers))
    }

    @Test
    fun driverProfile() {
        signIn()
        server.companyName = "Kharj Taxi"
        val a = open<DriverProfileActivity>()
        assertEquals("Kharj Taxi", text(a, driver_profile_company_name))
        // Clicking each menu row in turn must open these screens in this order.
        assertEquals("DriverVehicleInfo DriverWorkProfile UserInfo Documents DriverPayout DriverSubscriptionDetails",
            rows(a, driver_profile_items).joinToString(" ") { it.performClick(); next()!! })
    }

    @Test
    fun vehicleInfo() {
        signIn().vehicle = Vehicle(model = "Camry", options = listOf("CHILD_SEAT"))
        val a = open<DriverVehicleInfoActivity>()
        val spinner = a.findViewById<MultiSpinner>(vehicle_info_options)
        // The stored CHILD_SEAT option shows as its display text at position 0.
        assertEquals("Camry" to "Child seat", text(a, vehicle_info_model) to spinner.adapter.getItem(0))
        set(a, vehicle_info_year, "20x0")
        assertEquals("The year must be a number", err(a, vehicle_info_year))
        set(a, vehicle_info_number_plate, "ABC 1")
        // Unchecking item 1 and later checking item 0 leave AIR_CONDITIONING as the only stored
        // option.
        spinner.onClick(null, 1, false)
        // Built from a char array, so it is a different String object from the literal compared
        // next.
        spinner.highlightedValue = String("No options".toCharArray())
        (spinner.adapter.getView(0, null, spinner) as TextView).run { assertEquals("No options" to 0xFF9E9E9E.toInt(), text.toString() to currentTextColor) }
        spinner.onClick(null, 0, true)
        photo(a, vehicle_info_edit_image)
        val v = me.vehicle
        // The rejected year stays empty, while plate, option and photo are saved.
        assertEquals(listOf("", "ABC 1", "AIR_CONDITIONING", true), listOf(v.year, v.plate) + v.options + (v.photo != null))
    }

    @Test
    fun workProfileAndToolbarTitle() {
        signIn().workProfile = WorkProfile("Sami", "L-1")
        val a = open<DriverWorkProfileActivity>()
        assertEquals("L-1", text(a, work_profile_license))
        set(a, work_profile_license, "L-2")
        set(a, work_profile_name, "")
        // The empty name is rejected while licence L-2 is saved.
        assertEquals("Enter the name", err(a, work_profile_name))
        photo(a, work_profile_edit_image)
        val w = me.workProfile
        assertEquals(listOf("Sami", "L-2", true), listOf(w.name, w.licence, w.photo != null))
        // Setting null after Title must leave Title in the toolbar.
        val t = open<base.ToolbarActivity<*, *, *>>().apply { setContentView(R.layout.top_bar); toolbarTitle.setValue("Title"); toolbarTitle.setValue(null) }
        assertEquals("Title", text(t, toolbar_title))
    }
}
