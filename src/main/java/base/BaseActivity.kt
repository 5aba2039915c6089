package base

import android.os.Bundle
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import driverapp.DriverApplication
import driverapp.DriverManager
import sb.e.Event

/**
 * The one base of the screens. Once the screen has set its layout (after onCreate), the presenter
 * from [createPresenter] is made and started; it is stopped when the screen is destroyed.
 */
open class BaseActivity<A, B, C> : AppCompatActivity() {
    var presenter: ScreenPresenter<*>? = null
        private set

    open fun createPresenter(): ScreenPresenter<*>? = null

    fun getAppManager(): DriverManager = (application as DriverApplication).appManager

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        if (!isFinishing && presenter == null) {
            presenter = createPresenter()
            presenter?.start()
        }
    }

    override fun onDestroy() {
        presenter?.stop()
        super.onDestroy()
    }

    fun dispatch(action: Any) {
        presenter?.onAction(action)
    }

    fun notifyPresenter(action: Any) = dispatch(action)

    open fun onEvent(event: Event?) {
        event?.message?.let { android.widget.Toast.makeText(this, it, android.widget.Toast.LENGTH_SHORT).show() }
        if (event?.close == true) finish()
    }

    val toolbar: ActionBar
        get() = supportActionBar!!

    fun toolbar() = toolbar

    fun titleBar() = toolbar
}
