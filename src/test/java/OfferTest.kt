import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.widget.SwitchCompat
import com.lanviren.taxi.newdriver.view.DriverFloatingButtonActivity
import com.lanviren.taxi.newdriver.view.DriverMainActivity
import com.lanviren.taxi.newdriver.view.DriverOnTheWayActivity
import com.lanviren.taxi.newdriver.widget.TimeLine
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowWindowManagerImpl
import java.util.concurrent.TimeUnit
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowToast
import overlay.FloatingButtonState
import sa.com.almeny.al.kharj.driver.R
import server.Address
import server.Order
import server.OrderStatus
import testing.AppTest

class OfferTest : AppTest() {
    @Before
    fun setUp() {
        signIn()
        server.setOnline(true)
    }

    private fun windows() = Shadow.extract<ShadowWindowManagerImpl>(app.getSystemService(WindowManager::class.java)).views

    private fun offer(vararg stops: String) = server.offer(
        Order(Address("Olaya St"), Address("Airport"), stops.map { Address(it) }, cost = 25.0, costType = "Fixed",
            priceMultiplier = 1.5, passengerName = "Nora", passengerRating = 4.8, arrivalMin = 4, arrivalKm = 12.5),
    ).also { idle() }

    private fun bubble() = windows().single() as ViewGroup

    private fun touch(v: View, action: Int, y: Float) =
        v.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 5f, y, 0)).also { idle() }

    @Test
    fun offerShowsEveryFieldAndLapses() {
        offer("Mall")
        val b = bubble()
        assertEquals(listOf("4 min", "12.5 km", "×1.5", "Fixed", "25.00", "Nora", "Olaya St", "Mall", "Airport", "4.8",
            "Outside your working radius of 10 km"), shown(b))
        val timeline = b.findViewById<TimeLine>(R.id.bubble_timeline)
        ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS)
        assertEquals(0.5f, timeline.fraction, 0.02f)
        ShadowLooper.idleMainLooper(16, TimeUnit.SECONDS)
        assertTrue(windows().isEmpty())
    }

    @Test
    fun acceptSliderMakesItTheActiveOrder() {
        val o = offer()
        bubble().findViewById<View>(R.id.bubble_accept).performClick()
        assertEquals(o, server.activeOrder)
        assertTrue(windows().isEmpty())
        assertEquals(DriverMainActivity::class.java.name, nextStarted()!!.component!!.className)
    }

    @Test
    fun acceptRefusedShowsWhy() {
        server.acceptOffer(offer().id)
        offer()
        bubble().findViewById<View>(R.id.bubble_accept).performClick()
        assertEquals("Finish the current order first", ShadowToast.getTextOfLatestToast())
        assertEquals(1, windows().size)
    }

    @Test
    fun rejectIconRejects() {
        val o = offer()
        bubble().findViewById<View>(R.id.bubble_reject).performClick()
        assertEquals(OrderStatus.REJECTED, o.status)
        assertTrue(windows().isEmpty())
    }

    @Test
    fun tapOnCardOpensTheApp() {
        offer()
        val card = bubble().findViewById<View>(R.id.bubble_offer_container)
        touch(card, MotionEvent.ACTION_DOWN, 10f)
        touch(card, MotionEvent.ACTION_UP, 10f)
        assertEquals(DriverMainActivity::class.java.name, nextStarted()!!.component!!.className)
    }

    @Test
    fun bubbleIsDraggedWithinTheVisibleFrame() {
        offer()
        val b = bubble()
        val card = b.getChildAt(0)
        val frame = android.graphics.Rect().also { b.getWindowVisibleDisplayFrame(it) }
        println("frame $frame card ${card.width}x${card.height} t=${card.translationX},${card.translationY} root ${b.width}x${b.height}")
        val handle = b.findViewById<View>(R.id.bubble_accept_touch_expander)
        touch(handle, MotionEvent.ACTION_DOWN, 300f)
        touch(handle, MotionEvent.ACTION_MOVE, 350f)
        println("t=${card.translationY}")
        touch(handle, MotionEvent.ACTION_MOVE, 5000f)
        println("t=${card.translationY}")
        touch(handle, MotionEvent.ACTION_MOVE, -5000f)
        println("t=${card.translationY}")
    }
}
