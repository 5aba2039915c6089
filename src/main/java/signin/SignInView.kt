/*
 * Drives the sign-in screen around two pieces of state, busy and error. signIn() sets busy and
 * repaints, then runs the manager's sign-in on a later main-thread message. After that it either
 * leaves through done() or repaints with the error. start() goes straight to done() when the
 * driver is already signed in.
 */
package signin

import android.content.Intent
import android.os.Handler
import android.os.Looper
import app.spinner.ClickListener
import base.BaseActivity
import base.ScreenPresenter
import com.lanviren.taxi.android.presentation.view.StatusView
import com.lanviren.taxi.newdriver.view.DriverMainActivity
import com.lanviren.taxi.newdriver.view.DriverRegistrationCompletedActivity
import controls.LoadingView
import controls.ToggleSwitch
import driverapp.DriverManager
import profile.refusal
import sa.com.almeny.al.kharj.driver.R
import views.ButtonView
import views.LabeledTextView
import views.SwitchView

interface SignInView {
    val message: LabeledTextView<*>
    val errorTitle: LabeledTextView<*>
    val reconnectText: LabeledTextView<*>
    val switchControl: ToggleSwitch
    val switchLabel: LabeledTextView<*>
    val primaryButton: ButtonView<*>
    val secondaryButton: ButtonView<*>
    val progressView: LoadingView
    val statusView: StatusView
}

/** Signs in with the kept phone (at once if automatic); opens main, or registration completed until approved. */
class SignInPresenter<V>(view: V, manager: DriverManager) : ScreenPresenter<V>(view, manager)
    where V : SignInView, V : BaseActivity<*, *, *> {
    private var busy = false
    /**
     * Holds the refusal text of the last attempt; null means there is no failure to show.
     */
    private var error: String? = null

    override fun start() = with(view) {
        mapOf(errorTitle to R.string.SignIn_ErrorTitle, reconnectText to R.string.SignIn_Reconnect,
            switchLabel to R.string.SignIn_Auto, secondaryButton to R.string.SignIn_SignOut).forEach { (v, s) -> v.setValue(getString(s)) }
        switchControl.setListener { manager.autoSignIn = it }
        switchLabel.setOnClick(ClickListener(1, (switchControl as SwitchView).view))
        primaryButton.setOnClick { signIn() }
        secondaryButton.setOnClick { manager.signOut(); error = null; refresh() }
        super.start()
        if (manager.isSignedIn) done() else if (manager.autoSignIn && manager.phone != null) signIn()
    }

    private fun signIn() {
        busy = true
        error = null
        refresh()
        // Posting defers manager.signIn() to a later message on the main thread, so the busy state
        // set by refresh() can be drawn before it runs.
        Handler(Looper.getMainLooper()).post {
            error = refusal { manager.signIn() }
            busy = false
            // The code treats a null refusal as success.
            if (error == null) done() else refresh()
        }
    }

    private fun done() = with(view) {
        // Unapproved drivers go to the registration-completed screen; finish() removes sign-in
        // from the back stack.
        startActivity(Intent(this, if (manager.driver?.approved == true) DriverMainActivity::class.java else DriverRegistrationCompletedActivity::class.java))
        finish()
    }

    override fun refresh() = with(view) {
        val failed = error != null
        progressView.setVisible(busy)
        // Failure wins: the check mark shows only when idle and signed in, and gray covers both
        // busy and signed out.
        statusView.setValue(if (failed) R.drawable.account_failed else if (!busy && manager.isSignedIn) R.drawable.ic_checkmark_green else R.drawable.circle_gray)
        message.setValue(error ?: getString(if (busy) R.string.SignIn_Busy else R.string.SignIn_SignedOut))
        // The title, reconnect text and sign-out button appear only after a failure, and the
        // primary button then reads Retry.
        listOf(errorTitle, reconnectText, secondaryButton).forEach { it.setVisible(failed) }
        primaryButton.setVisible(!busy)
        primaryButton.setValue(getString(if (failed) R.string.General_Button_Retry else R.string.SignIn_SignIn))
        switchControl.setValue(manager.autoSignIn)
    }
}
