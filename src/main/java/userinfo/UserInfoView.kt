/*
 * Edits the driver's own profile. The presenter binds name, email and custom field through a Form
 * whose save marks the screen busy around saveProfile. Two Phone helpers keep each number split
 * into a dial code, shown on its own label with a flag, and the local part in the input. Refresh
 * redisplays all of them and the avatar from the stored profile.
 */
package userinfo

import android.content.Intent
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import app.phone.CountryCodeHolder
import base.BaseActivity
import base.ScreenPresenter
import com.lanviren.taxi.android.presentation.profiledeletion.ProfileDeletionConfirmationActivity
import com.lanviren.taxi.android.presentation.view.RegionPickerActivity
import components.ImagePickerView
import driverapp.DriverManager
import editing.PhotoPicker
import events.ImageCallback
import images.load
import profile.Form
import profile.toSignIn
import regions.RegionItem
import sa.com.almeny.al.kharj.driver.R
import sb.e.Event
import server.Profile
import views.AvatarView
import views.ButtonView
import views.IconView
import views.InfoRowView
import views.InputView
import views.LabeledTextView

interface UserInfoView {
    val title: LabeledTextView<*>
    val avatar: AvatarView
    val addPhotoButton: ButtonView<*>
    val emergencyHolder: InfoRowView<*>
    fun name(): InputView
    val emailInput: InputView
    val customFieldInput: InputView
    val deleteProfileButton: ButtonView<*>
    val logoutButton: ButtonView<*>
    val phoneLabel: CountryCodeHolder
    val emergencyLabel: CountryCodeHolder
    val phoneIcon: IconView<*>
    val emergencyIcon: IconView<*>
    val phoneInput: InputView
    val emergencyInput: InputView
    val imagePicker: ImagePickerView
    fun setBusy(busy: Boolean)
    fun setImageCallback(callback: ImageCallback?)
    fun render(action: PhotoPicker.Action?)
}

/** The driver's own details, each edit saved at once. */
class UserInfoPresenter<V>(view: V, manager: DriverManager) : ScreenPresenter<V>(view, manager)
    where V : UserInfoView, V : BaseActivity<*, *, *> {
    /**
     * The busy flag is cleared in finally, so a failing save does not leave the screen busy.
     */
    private val form = Form({ manager.driver?.profile }) { view.setBusy(true); try { manager.server.saveProfile(it) } finally { view.setBusy(false) } }

    /**
     * get reads the stored full number and put writes a new one; dial is the code prefixed to
     * every save, e.g. +966 with typed 500000001 saves +966500000001.
     */
    private inner class Phone(key: String, val code: CountryCodeHolder, val flag: IconView<*>, input: InputView, val get: (Profile) -> String, put: Profile.(String) -> Profile) {
        var dial = ""
        /**
         * A result with no region keeps dial; the number is saved again either way, with errors
         * shown on the input.
         */
        val picker = view.activityResultRegistry.register(key, StartActivityForResult()) { r ->
            RegionItem.from(r.data)?.let { dial = it.dialCode }
            form.edit(input::setError) { put(dial + input.value) }
            show()
        }

        init {
            form.field(input, { RegionItem.split(get(it)).second }) { put(dial + it) }
            code.setOnClick { picker.launch(Intent(view, RegionPickerActivity::class.java).putExtra(RegionItem.ISO, RegionItem.regionOf(dial))) }
        }

        fun show() {
            // When there is no profile or the split gives an empty code, the previous dial stays.
            dial = RegionItem.split(manager.driver?.profile?.let(get).orEmpty()).first.ifEmpty { dial }
            code.setValue(dial)
            // Resource 0 clears the flag while no code is known.
            flag.setValue(if (dial.isEmpty()) 0 else R.drawable.account_flag)
        }
    }

    /**
     * Each helper has its own registry key, so the two pickers' results stay apart.
     */
    private val phones = with(view) {
        listOf(Phone("phone", phoneLabel, phoneIcon, phoneInput, { it.phone }) { copy(phone = it) },
            Phone("emergency", emergencyLabel, emergencyIcon, emergencyInput, { it.emergencyPhone }) { copy(emergencyPhone = it) })
    }

    override fun start() = with(view) {
        title.setValue(getString(R.string.UserInfo_Title))
        emergencyHolder.setVisible(true)
        form.field(name(), { it.name }) { copy(name = it) }
        form.field(emailInput, { it.email }) { copy(email = it) }
        form.field(customFieldInput, { it.customField }) { copy(customField = it) }
        addPhotoButton.setOnClick { imagePicker.show(::render) }
        // The picked image's string form becomes the avatar; save errors become screen events.
        setImageCallback { r -> form.edit({ onEvent(Event(it)) }) { copy(avatar = r.toString()) } }
        deleteProfileButton.setOnClick { startActivity(Intent(this, ProfileDeletionConfirmationActivity::class.java)) }
        logoutButton.setOnClick { manager.signOut(); toSignIn() }
        super.start()
    }

    override fun refresh() {
        form.show()
        phones.forEach { it.show() }
        view.avatar.load(manager.driver?.profile?.avatar)
    }

    override fun stop() {
        super.stop()
        phones.forEach { it.picker.unregister() }
    }
}
