import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import base.ToolbarActivity
import com.lanviren.taxi.android.presentation.profiledeletion.ProfileDeletionConfirmationActivity
import com.lanviren.taxi.android.presentation.view.RegionPickerActivity
import com.lanviren.taxi.android.presentation.view.SignInStatusActivity
import com.lanviren.taxi.android.presentation.view.StatusView
import com.lanviren.taxi.android.presentation.view.UserInfoActivity
import com.lanviren.taxi.driver.view.DriverVehicleInfoActivity
import com.lanviren.taxi.driver.view.DriverWorkProfileActivity
import com.lanviren.taxi.driver.widget.MultiSpinner
import com.lanviren.taxi.driver.widget.UserAvatarView
import com.lanviren.taxi.newdriver.view.DriverMainActivity
import com.lanviren.taxi.newdriver.view.DriverProfileActivity
import com.lanviren.taxi.newdriver.view.DriverRegistrationCompletedActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import sa.com.almeny.al.kharj.driver.R
import server.Vehicle
import server.WorkProfile
import java.io.File

class AccountTest : testing.AppTest() {
    private val phone = "+966500000001"

    private fun signInStatus(known: Boolean = true, approved: Boolean = true): SignInStatusActivity {
        if (known) server.register(phone, "Sami")
        if (approved && known) server.approve(phone)
        manager.phone = phone
        return open<SignInStatusActivity>().also { idle() }
    }

    private fun started(cls: Class<*>) = assertEquals(cls.name, nextStarted()?.component?.className)

    private fun type(a: Activity, id: Int, text: String) = a.findViewById<TextView>(id).setText(text)

    private fun error(a: Activity, id: Int) = a.findViewById<TextView>(id).error?.toString()

    /** Answers the picture picker's request of [a] with the camera's picture (or [uri] from the gallery). */
    private fun pickPhoto(a: Activity, button: Int, uri: Uri? = null) {
        click(a, button)
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(if (uri == null) 0 else 1)
        val request = shadowOf(a).nextStartedActivityForResult.intent
        val result = if (uri == null) Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)) else Intent().setData(uri)
        shadowOf(a).receiveResult(request, Activity.RESULT_OK, result)
        idle()
    }

    private fun rows(a: Activity, list: Int): List<View> = a.findViewById<RecyclerView>(list).let { r ->
        r.measure(0, 0)
        r.layout(0, 0, 1000, 10000)
        (0 until r.childCount).map { r.getChildAt(it) }
    }

    @Test
    fun signInStatusSignsInWithTheKeptPhone() {
        open<DriverMainActivity>()
        started(SignInStatusActivity::class.java)
        val a = signInStatus()
        assertTrue(manager.isSignedIn)
        started(DriverMainActivity::class.java)
        assertTrue(a.isFinishing)
    }

    @Test
    fun signInStatusOpensRegistrationCompletedWhileNotApproved() {
        signInStatus(approved = false)
        started(DriverRegistrationCompletedActivity::class.java)
    }

    @Test
    fun signInWithUnknownPhoneFailsThenRetriesAndSignsOut() {
        val a = signInStatus(known = false)
        assertFalse(manager.isSignedIn)
        assertEquals("Could not sign in", text(a, R.id.sign_in_error_title))
        assertEquals(StatusView.State.FAILED, a.statusView.state)
        assertEquals("No driver is registered with the number $phone", text(a, R.id.sign_in_message))
        click(a, R.id.sign_in_primary_button)
        assertFalse(manager.isSignedIn)
        click(a, R.id.sign_in_secondary_button)
        assertEquals(null, manager.phone)
        assertEquals("You are signed out", text(a, R.id.sign_in_message))
        server.register(phone, "Sami")
        manager.phone = phone
        click(a, R.id.sign_in_primary_button)
        assertTrue(manager.isSignedIn)
    }

    @Test
    fun switchKeepsAutoSignInAndItsLabelTurnsItOn() {
        manager.autoSignIn = false
        val a = signInStatus()
        assertFalse(manager.isSignedIn)
        click(a, R.id.sign_in_switch_label)
        assertTrue(a.findViewById<SwitchCompat>(R.id.sign_in_switch).isChecked)
        assertTrue(manager.autoSignIn)
        click(a, R.id.sign_in_switch)
        assertFalse(manager.autoSignIn)
    }

    @Test
    fun userInfoShowsAndSavesTheProfile() {
        signIn(phone)
        val a = open<UserInfoActivity>()
        assertEquals("Sami Driver", text(a, R.id.user_info_name))
        assertEquals("+966", a.findViewById<View>(R.id.edit_phone_layout).findViewById<TextView>(R.id.edit_phone_country_code_text).text.toString())
        assertEquals("500000001", a.findViewById<View>(R.id.edit_phone_layout).findViewById<TextView>(R.id.edit_phone_text_field).text.toString())
        type(a, R.id.user_info_name, "Sami K")
        type(a, R.id.user_info_email, "sk@example.com")
        a.findViewById<View>(R.id.user_info_emergency_holder).findViewById<TextView>(R.id.edit_phone_text_field).setText("+44700900123")
        val p = manager.driver!!.profile
        assertEquals(listOf("Sami K", "sk@example.com", "+44700900123"), listOf(p.name, p.email, p.emergencyPhone))
    }

    @Test
    fun userInfoRefusesAnEmptyNameAndAnEmailWithoutAt() {
        signIn(phone)
        val a = open<UserInfoActivity>()
        type(a, R.id.user_info_name, "")
        type(a, R.id.user_info_email, "sami.example.com")
        assertEquals("Enter your name", error(a, R.id.user_info_name))
        assertEquals("Enter a valid e-mail address", error(a, R.id.user_info_email))
        assertEquals("Sami Driver", manager.driver!!.profile.name)
    }

    @Test
    fun countryCodeTapPicksARegionBySearch() {
        signIn(phone)
        val a = open<UserInfoActivity>()
        a.findViewById<View>(R.id.edit_phone_layout).findViewById<View>(R.id.edit_phone_code_button).performClick()
        val request = shadowOf(a).nextStartedActivityForResult.intent
        assertEquals("SA", request.getStringExtra("country_code"))
        val picker = open<RegionPickerActivity>(request)
        type(picker, R.id.region_picker_search_box, "united king")
        val shown = rows(picker, R.id.region_picker_list)
        assertEquals(listOf("U", "United Kingdom"), shown.map { (it.findViewById<TextView>(R.id.region_picker_list_item_country_name) ?: it as TextView).text.toString() })
        shown[1].performClick()
        assertEquals("GB", shadowOf(picker).resultIntent.getStringExtra("country_code"))
        shadowOf(a).receiveResult(request, Activity.RESULT_OK, shadowOf(picker).resultIntent)
        assertEquals("+44500000001", manager.driver!!.phone)
        assertEquals("+44", a.findViewById<View>(R.id.edit_phone_layout).findViewById<TextView>(R.id.edit_phone_country_code_text).text.toString())
    }

    @Test
    fun regionPickerFiltersByCodeAndStylesTheChosenCountry() {
        val picker = open<RegionPickerActivity>(Intent(app, RegionPickerActivity::class.java).putExtra("country_code", "SA"))
        type(picker, R.id.region_picker_search_box, "+966")
        val row = rows(picker, R.id.region_picker_list)[1]
        assertEquals("+966", row.findViewById<TextView>(R.id.region_picker_list_item_code).text.toString())
        type(picker, R.id.region_picker_search_box, "saudi")
        val size = { rows(picker, R.id.region_picker_list)[1].findViewById<TextView>(R.id.region_picker_list_item_country_name).textSize }
        val chosen = size()
        type(picker, R.id.region_picker_search_box, "yemen")
        assertTrue(chosen > size())
    }

    @Test
    fun userInfoPhotoLogoutAndDeletion() {
        signIn(phone)
        val a = open<UserInfoActivity>()
        pickPhoto(a, R.id.user_info_add_photo)
        assertNotNull(manager.driver!!.profile.avatar)
        assertTrue(a.findViewById<UserAvatarView>(R.id.user_info_avatar).isLoaded)
        click(a, R.id.user_info_delete_profile)
        started(ProfileDeletionConfirmationActivity::class.java)
        click(a, R.id.user_info_logout)
        assertFalse(manager.isSignedIn)
        started(SignInStatusActivity::class.java)
    }

    @Test
    fun profileDeletionDeletesWithTheSentCode() {
        signIn(phone)
        val a = open<ProfileDeletionConfirmationActivity>()
        assertEquals("Delete profile", text(a, R.id.toolbar_title))
        assertTrue(text(a, R.id.profile_deletion_verification_code_text).contains(Regex("\\d{4}")))
        click(a, R.id.profile_deletion_confirm_button)
        assertFalse(manager.isSignedIn)
        assertFalse(phone in server.drivers)
        started(SignInStatusActivity::class.java)
    }

    @Test
    fun profileDeletionRefusesAStaleCode() {
        signIn(phone)
        val a = open<ProfileDeletionConfirmationActivity>()
        server.requestDeletionCode()
        click(a, R.id.profile_deletion_confirm_button)
        assertEquals("Wrong verification code", ShadowToast.getTextOfLatestToast())
        assertTrue(manager.isSignedIn)
    }

    @Test
    fun driverProfileListsItsPartsEachOpeningItsScreen() {
        signIn(phone)
        server.companyName = "Kharj Taxi"
        val a = open<DriverProfileActivity>()
        assertEquals("Kharj Taxi", text(a, R.id.driver_profile_company_name))
        val items = rows(a, R.id.driver_profile_items)
        assertEquals(listOf("Vehicle", "Work profile", "Personal info"), items.take(3).map { (it as TextView).text.toString() })
        items[0].performClick()
        started(DriverVehicleInfoActivity::class.java)
        items[1].performClick()
        started(DriverWorkProfileActivity::class.java)
    }

    @Test
    fun vehicleInfoShowsAndSavesDetailsOptionsAndPhoto() {
        signIn(phone).vehicle = Vehicle(model = "Camry", year = "2020", options = listOf("CHILD_SEAT"))
        val a = open<DriverVehicleInfoActivity>()
        assertEquals("Camry", text(a, R.id.vehicle_info_model))
        val spinner = a.findViewById<MultiSpinner>(R.id.vehicle_info_options)
        assertEquals("Child seat", spinner.adapter.getItem(0))
        type(a, R.id.vehicle_info_number_plate, "ABC 123")
        spinner.onClick(null, 1, false)
        assertEquals("No options", spinner.adapter.getItem(0))
        assertEquals(a.getColor(R.color.color_edit_hint), (spinner.adapter.getView(0, null, spinner) as TextView).currentTextColor)
        spinner.onClick(null, 0, true)
        val file = File(a.cacheDir, "car.png").apply { outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) } }
        pickPhoto(a, R.id.vehicle_info_edit_image, Uri.fromFile(file))
        val v = manager.driver!!.vehicle
        assertEquals(listOf("ABC 123", "AIR_CONDITIONING"), listOf(v.plate) + v.options)
        assertNotNull(v.photo)
    }

    @Test
    fun vehicleInfoRefusesAYearThatIsNotANumber() {
        signIn(phone)
        val a = open<DriverVehicleInfoActivity>()
        type(a, R.id.vehicle_info_year, "20x0")
        assertEquals("The year must be a number", error(a, R.id.vehicle_info_year))
        assertEquals("", manager.driver!!.vehicle.year)
    }

    @Test
    fun workProfileShowsAndSavesNameLicenceAndPhoto() {
        signIn(phone).workProfile = WorkProfile("Sami", "L-1")
        val a = open<DriverWorkProfileActivity>()
        assertEquals("L-1", text(a, R.id.work_profile_license))
        type(a, R.id.work_profile_license, "L-2")
        type(a, R.id.work_profile_name, "")
        assertEquals("Enter the name", error(a, R.id.work_profile_name))
        pickPhoto(a, R.id.work_profile_edit_image)
        val w = manager.driver!!.workProfile
        assertEquals(listOf("Sami", "L-2"), listOf(w.name, w.licence))
        assertNotNull(w.photo)
    }

    @Test
    fun avatarTappedWhileLoadingToastsAndToolbarTitleKeepsANullValue() {
        signIn(phone)
        val a = open<UserInfoActivity>()
        val file = File(a.cacheDir, "me.png").apply { outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) } }
        server.saveProfile(manager.driver!!.profile.copy(avatar = Uri.fromFile(file).toString()))
        a.findViewById<View>(R.id.user_info_avatar).performClick()
        assertEquals("The photo is still loading", ShadowToast.getTextOfLatestToast())
        val t = Robolectric.buildActivity(ToolbarActivity::class.java).setup().get()
        t.setContentView(R.layout.top_bar)
        t.toolbarTitle.setValue("Title")
        t.toolbarTitle.setValue(null)
        assertEquals("Title", text(t, R.id.toolbar_title))
    }
}
