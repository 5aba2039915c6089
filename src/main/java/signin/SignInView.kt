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

/** Signs in with the kept phone (by itself when chosen); then the main screen, or registration completed while not approved. */
class SignInPresenter<V>(view: V, manager: DriverManager) : ScreenPresenter<V>(view, manager)
    where V : SignInView, V : BaseActivity<*, *, *> {
    private var busy = false
    private var error: String? = null

    override fun start() = with(view) {
        errorTitle.setValue(getString(R.string.Account_SignIn_ErrorTitle))
        reconnectText.setValue(getString(R.string.Account_SignIn_Reconnect))
        switchLabel.setValue(getString(R.string.Account_SignIn_Auto))
        switchControl.setListener { manager.autoSignIn = it }
        switchLabel.setOnClick(ClickListener(1, (switchControl as SwitchView).view))
        secondaryButton.setValue(getString(R.string.Account_SignIn_SignOut))
        primaryButton.setOnClick { signIn() }
        secondaryButton.setOnClick {
            manager.signOut()
            error = null
            refresh()
        }
        super.start()
        if (manager.isSignedIn) done() else if (manager.autoSignIn && manager.phone != null) signIn()
    }

    private fun signIn() {
        busy = true
        error = null
        refresh()
        Handler(Looper.getMainLooper()).post {
            error = refusal { manager.signIn() }
            busy = false
            if (error == null) done() else refresh()
        }
    }

    private fun done() {
        val main = manager.driver?.approved == true
        view.startActivity(Intent(view, if (main) DriverMainActivity::class.java else DriverRegistrationCompletedActivity::class.java))
        view.finish()
    }

    override fun refresh() = with(view) {
        val failed = error != null
        progressView.setVisible(busy)
        statusView.state = when {
            busy -> StatusView.State.SIGNING_IN
            failed -> StatusView.State.FAILED
            manager.isSignedIn -> StatusView.State.SIGNED_IN
            else -> StatusView.State.SIGNED_OUT
        }
        message.setValue(error ?: getString(if (busy) R.string.Account_SignIn_Busy else R.string.Account_SignIn_SignedOut))
        errorTitle.setVisible(failed)
        reconnectText.setVisible(failed)
        primaryButton.setVisible(!busy)
        primaryButton.setValue(getString(if (failed) R.string.General_Button_Retry else R.string.Account_SignIn_SignIn))
        secondaryButton.setVisible(failed)
        switchControl.setValue(manager.autoSignIn)
    }
}
