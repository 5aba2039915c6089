/*
 * Holds the profile helpers. A base activity routes picked images to a callback, refusal turns a
 * Refused into its message, and a Form binds inputs to a loaded record and saves each edit. There
 * is also a sign-in restart and the profile-deletion screen. Form.field registers a getter for
 * show() and a listener that applies the setter to a fresh load and saves it.
 * ProfileDeletionPresenter requests a code on start, shows it on refresh, and on confirm deletes
 * the profile, signs out and restarts at sign-in.
 */
package profile

import android.content.Intent
import base.BaseActivity
import base.ScreenPresenter
import com.lanviren.taxi.android.presentation.view.SignInStatusActivity
import components.ImagePickerView
import driverapp.DriverManager
import events.ImageCallback
import images.ImageHandler
import sa.com.almeny.al.kharj.driver.R
import sb.e.Event
import server.Refused
import ui.Images
import views.ActivityHeader
import views.ButtonView
import views.InputView
import views.LabeledTextView

interface UserInfo

abstract class BaseProfileActivity<P> : BaseActivity<P, Unit, Unit>() {
    /**
     * One handler serves the activity. Each pickImage call replaces its callback, so only the
     * latest caller gets the result.
     */
    private val imageHandler = ImageHandler(this, 1024, Images.ImageShape.RECTANGLE)

    fun pickImage(callback: ImageCallback) {
        imageHandler.callback = callback
        ImagePickerView(this).show(imageHandler::render)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results the handler does not parse give null and are ignored.
        imageHandler.parse(requestCode, resultCode, data)?.let { imageHandler.callback?.accept(it) }
    }
}

/** The server's refusal message of [block], or null when it went through. */
fun refusal(block: () -> Unit) = try { block(); null } catch (e: Refused) { e.message }

/** Inputs bound to a server record: each edit saved at once, a refusal shown as the input's error. */
class Form<T>(private val load: () -> T?, private val save: (T) -> Unit) {
    /**
     * Pairs each input with its getter; show() uses these to push record values back into the
     * inputs.
     */
    private val fields = mutableListOf<Pair<InputView, (T) -> String>>()

    fun field(input: InputView, get: (T) -> String, put: T.(String) -> T) {
        fields += input to get
        // Each edit loads the current record, applies put, and saves it. The input's error is then
        // set to the refusal message, or to null on success.
        input.setListener { text -> edit(input::setError) { put(text) } }
    }

    /** Saves the [change]d record, if any; [done] gets the refusal (null when saved). */
    fun edit(done: (String?) -> Unit, change: T.() -> T) = load()?.let { done(refusal { save(it.change()) }) }

    /**
     * Only inputs whose text differs are set, so an input already showing the value is left alone.
     * Nothing happens when load gives null.
     */
    fun show() = load()?.let { r -> fields.forEach { (input, get) -> get(r).let { if (input.value != it) input.setValue(it) } } }
}

/** Starts the sign-in status screen as the only one. */
fun BaseActivity<*, *, *>.toSignIn() =
    startActivity(Intent(this, SignInStatusActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))

interface ProfileDeletionConfirmationView {
    val verificationCodeText: LabeledTextView<*>
    val header: ActivityHeader
    val confirmButton: ButtonView<*>
}

class ProfileDeletionPresenter<V>(view: V, manager: DriverManager) : ScreenPresenter<V>(view, manager)
    where V : ProfileDeletionConfirmationView, V : BaseActivity<*, *, *> {
    /**
     * Stays empty until requestDeletionCode succeeds; a refusal leaves it empty and is reported as
     * an event.
     */
    private var code = ""

    override fun start() = with(view) {
        header.setValue(getString(R.string.Profile_Button_Delete))
        // This refusal is sent with the extra true argument, unlike the refusal on confirm.
        refusal { code = manager.server.requestDeletionCode() }?.let { onEvent(Event(it, true)) }
        // refusal returns null only when deleteProfile went through, so sign-out and the sign-in
        // restart run only then.
        confirmButton.setOnClick { refusal { manager.server.deleteProfile(code) }?.let { onEvent(Event(it)) } ?: manager.signOut().also { toSignIn() } }
        super.start()
    }

    /**
     * Re-renders the code, which stays empty if the request was refused.
     */
    override fun refresh() = view.verificationCodeText.setValue(view.getString(R.string.Deletion_Code, code))
}
