package testing

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import driverapp.DriverApplication
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import server.Driver

/** Base of the tests: the app as its manifest starts it, its server stand-in and screens. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    val app get() = RuntimeEnvironment.getApplication() as DriverApplication
    val server get() = app.server
    val manager get() = app.appManager

    /** Registers an approved driver with the server and signs in with the phone. */
    fun signIn(phone: String = "+966500000001", name: String = "Sami Driver"): Driver {
        server.register(phone, name, "sami@example.com")
        server.approve(phone)
        return manager.signIn(phone)
    }

    inline fun <reified A : Activity> open(intent: Intent? = null): A =
        Robolectric.buildActivity(A::class.java, intent).setup().get()

    /** The intent of the next activity the app started, or null. */
    fun nextStarted(): Intent? = shadowOf(app).nextStartedActivity

    fun idle() = ShadowLooper.idleMainLooper()

    fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    fun click(activity: Activity, id: Int) {
        activity.findViewById<View>(id).performClick()
        idle()
    }

    /** The text of each visible view on the screen, in layout order. */
    fun shown(activity: Activity): List<String> = texts(activity.window.decorView)

    fun shown(view: View) = texts(view)

    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is TextView && view.text.isNotEmpty() -> listOf(view.text.toString())
        else -> emptyList()
    }
}
