/*
 * Tests the floating offer bubble that the app draws as an overlay window. offer() pushes an order
 * to the signed-in, online driver and idles, and the bubble is then found among the shadow window
 * manager's TYPE_APPLICATION_OVERLAY views. Each test drives the bubble with clicks or synthetic
 * touch events. It then checks the server's order state, the next started activity or whether the
 * window is gone. The same setup also covers the trip screen's padding and the floating button
 * that brings the driver back to the app.
 */
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.WindowManager.LayoutParams
import com.lanviren.taxi.newdriver.view.DriverFloatingButtonActivity
import com.lanviren.taxi.newdriver.view.DriverMainActivity
import com.lanviren.taxi.newdriver.view.DriverOnTheWayActivity
import com.lanviren.taxi.newdriver.widget.TimeLine
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWindowManagerImpl
import sa.com.almeny.al.kharj.driver.R
import server.Address
import server.Order
import server.OrderStatus
import testing.AppTest
import java.util.concurrent.TimeUnit

class OfferTest : AppTest() {
    @Before
    fun setUp() {
        signIn()
        server.setOnline(true)
    }

    /**
     * Only overlay-type windows are kept, so other windows the activities add are not counted.
     */
    private fun windows() = Shadow.extract<ShadowWindowManagerImpl>(app.getSystemService(WindowManager::class.java)).views
        .filter { (it.layoutParams as LayoutParams).type == LayoutParams.TYPE_APPLICATION_OVERLAY }
    /**
     * single() throws unless exactly one overlay is showing.
     */
    private fun bubble() = windows().single() as ViewGroup
    private fun tap(id: Int) = bubble().findViewById<View>(id).performClick()
    private fun openedMain() = assertEquals(DriverMainActivity::class.java.name, nextStarted()!!.component!!.className)

    private fun offer(vararg stops: String) = server.offer(
        Order(Address("Olaya St"), Address("Airport"), stops.map { Address(it) }, cost = 25.0, costType = "Fixed",
            priceMultiplier = 1.5, passengerName = "Nora", passengerRating = 4.8, arrivalMin = 4, arrivalKm = 12.5),
    ).also { idle() }

    private fun touch(v: View, action: Int, y: Float) = v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 5f, y, 0))

    @Test
    fun offerShowsEveryFieldAndLapses() {
        RuntimeEnvironment.setQualifiers("land")
        offer("Mall")
        // In landscape the card's offset plus the accept button's bottom must stay within 320
        // pixels.
        assertTrue(bubble().getChildAt(0).translationY + bubble().findViewById<View>(R.id.bubble_accept).bottom <= 320)
        assertEquals(listOf("4 min", "12.5 km", "×1.5", "Fixed", "25.00", "Nora", "Olaya St", "Mall", "Airport", "4.8",
            "Outside your working radius of 10 km"), shown(bubble()))
        // After fifteen seconds the timeline is about half spent, and another sixteen seconds
        // carry the offer past its end, which removes the bubble.
        ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS)
        assertEquals(0.5f, bubble().findViewById<TimeLine>(R.id.bubble_timeline).fraction, 0.02f)
        ShadowLooper.idleMainLooper(16, TimeUnit.SECONDS)
        assertTrue(windows().isEmpty())
    }

    @Test
    fun acceptRejectAndTap() {
        val o = offer()
        // A plain down and up on the card, with no movement between them, counts as a tap and
        // opens the main screen.
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { touch(bubble().getChildAt(0), it, 10f) }
        openedMain()
        tap(R.id.bubble_accept)
        assertEquals(o, server.activeOrder)
        openedMain()
        val next = offer()
        // With the first offer now active, accepting another is refused with a toast, and the
        // bubble stays for rejecting.
        tap(R.id.bubble_accept)
        assertEquals("Finish the current order first", ShadowToast.getTextOfLatestToast())
        tap(R.id.bubble_reject)
        assertEquals(OrderStatus.REJECTED, next.status)
        assertTrue(windows().isEmpty())
    }

    @Test
    fun bubbleStaysInsideTheVisibleFrame() {
        offer()
        val card = bubble().getChildAt(0)
        val handle = bubble().findViewById<View>(R.id.bubble_accept_touch_expander)
        // Dragging from 300 to 350 moves the card down by the same 50.
        touch(handle, MotionEvent.ACTION_DOWN, 300f)
        touch(handle, MotionEvent.ACTION_MOVE, 350f)
        assertEquals(50f, card.translationY)
        // A very long drag is clamped so the card ends at the bottom of a frame 470 high, and
        // shrinking the frame to 420 dp and laying it out again clamps it to the new bottom.
        touch(handle, MotionEvent.ACTION_MOVE, 5000f)
        assertEquals(470f - card.height, card.translationY)
        RuntimeEnvironment.setQualifiers("h420dp")
        bubble().requestLayout()
        idle()
        assertEquals(420f - card.height, card.translationY)
    }

    @Test
    fun tripContentIsPaddedClearOfThePanel() {
        server.acceptOffer(offer("A", "B", "C", "D", "E").id)
        // In portrait the content is padded at the bottom by the panel height, and in landscape on
        // the right by the panel width, so the five-stop route stays clear of the panel.
        fun pads(land: Boolean) = open<DriverOnTheWayActivity>().run {
            idle()
            val p = findViewById<View>(R.id.on_the_way_panel_card)
            val c = contentFragment.requireView()
            assertEquals(if (land) listOf(p.width, 0) else listOf(0, p.height), listOf(c.paddingRight, c.paddingBottom))
        }
        pads(false)
        RuntimeEnvironment.setQualifiers("land")
        pads(true)
    }

    @Test
    fun floatingButtonBringsTheAppBack() {
        ShadowSettings.setCanDrawOverlays(true)
        manager.skipRestrictions = true
        open<DriverFloatingButtonActivity>().let {
            assertTrue(shown(it).containsAll(listOf(R.string.floating_button_message, R.string.floating_button_switch_hint).map(app::getString)))
            click(it, R.id.driver_floating_button_switch)
        }
        // Pausing and stopping the main screen shows the floating button window, and starting the
        // screen again removes it.
        val main = Robolectric.buildActivity(DriverMainActivity::class.java).setup().pause().stop()
        windows().single().performClick()
        openedMain()
        main.start()
        assertTrue(windows().isEmpty())
    }
}
