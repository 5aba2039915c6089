/*
 * Wraps an inflated offer bubble layout. It looks up the views that show an offer's arrival
 * estimate, price, customer, route and notes, and turns touches into three optional callbacks. The
 * constructor binds the accept slider and reject icon, rounds and clips the container where
 * supported, tints the icons and installs touch listeners. Callers set the callbacks after
 * construction, and bindText shows or hides a row's container depending on whether its text is
 * null.
 */
package app.offer

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import app.layout.DragTouchListener
import com.lanviren.taxi.newdriver.widget.SlideToActionView
import com.lanviren.taxi.newdriver.widget.TimeLine
import dh.ClickBinder
import e0.ContextColors
import aj.AppComponents
import hj.IconFactory
import j7.ViewUtils
import p0.WindowInsetsHelper
import ql.OfferTicker
import u3.ViewBoundsAction
import sa.com.almeny.al.kharj.driver.R
import kotlin.math.abs
import kotlin.math.max

class OfferBubbleView(rootView: ViewGroup) {

    /**
     * Each callback is read when the event fires, not at construction, so it can be assigned or
     * replaced later. A null callback makes that touch do nothing.
     */
    var onAcceptClick: (() -> Unit)? = null
    var onRejectClick: (() -> Unit)? = null
    var onBubbleTap: (() -> Unit)? = null

    /**
     * Taken from the root view's context. It is kept for callers outside this class, because the
     * class itself never uses it.
     */
    val windowManager = rootView.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager

    val offerContainerView: ViewGroup = rootView.findViewById(R.id.bubble_offer_container)

    val estimationArrivalTime: TextView = offerContainerView.findViewById(R.id.bubble_estimation_arrival_time)
    val estimationArrivalDistance: TextView = offerContainerView.findViewById(R.id.bubble_estimation_arrival_distance)

    val priceMultiplierIcon: ImageView = offerContainerView.findViewById(R.id.bubble_price_multiplier_icon)
    val priceMultiplier: TextView = offerContainerView.findViewById(R.id.bubble_price_multiplier)

    val channelName: TextView = offerContainerView.findViewById(R.id.bubble_channel_name)
    val costType: TextView = offerContainerView.findViewById(R.id.bubble_cost_type)
    val cost: TextView = offerContainerView.findViewById(R.id.bubble_cost)

    val customerNamePortraitContainer: View = offerContainerView.findViewById(R.id.bubble_customer_name_portrait_container)
    val customerPortraitName: TextView = offerContainerView.findViewById(R.id.bubble_customer_portrait_name)
    val customerNameLandscapeContainer: View = offerContainerView.findViewById(R.id.bubble_customer_name_landscape_container)
    val customerNameLandscape: TextView = offerContainerView.findViewById(R.id.bubble_customer_name_landscape)
    val notesAndRatingContainer: View = offerContainerView.findViewById(R.id.bubble_notes_and_rating_container)
    val customerRatingContainer: View = offerContainerView.findViewById(R.id.bubble_customer_rating_container)
    val customerRating: TextView = offerContainerView.findViewById(R.id.bubble_customer_rating)

    val timeline: TimeLine = offerContainerView.findViewById(R.id.bubble_timeline)

    val waypointsContainer: ViewGroup = offerContainerView.findViewById(R.id.bubble_waypoints_container)
    val pickupContainer: ViewGroup = offerContainerView.findViewById(R.id.bubble_pickup_container)
    val pickupText: TextView = offerContainerView.findViewById(R.id.bubble_pickup_text)
    val stopContainer: ViewGroup = offerContainerView.findViewById(R.id.bubble_stop_container)
    val stopText: TextView = offerContainerView.findViewById(R.id.bubble_stop_text)
    val dropoffContainer: ViewGroup = offerContainerView.findViewById(R.id.bubble_dropoff_container)
    val dropoffText: TextView = offerContainerView.findViewById(R.id.bubble_dropoff_text)
    val notesContainer: ViewGroup = offerContainerView.findViewById(R.id.bubble_notes_container)
    val notesText: TextView = offerContainerView.findViewById(R.id.bubble_notes_text)
    val outOfWorkingRadiusText: TextView = offerContainerView.findViewById(R.id.bubble_out_of_working_radius_text)

    val acceptSlider: SlideToActionView = offerContainerView.findViewById(R.id.bubble_accept)
    /**
     * Looked up on the root view rather than the offer container, so it can lie outside the
     * container's bounds.
     */
    val acceptTouchExpander: View = rootView.findViewById(R.id.bubble_accept_touch_expander)

    val bubbleTicker: OfferTicker

    init {
        val rejectIcon: ImageView = rootView.findViewById(R.id.bubble_reject)
        bubbleTicker = OfferTicker(8, this)
        // The lambdas go through the nullable properties, so bindings made here still reach
        // callbacks that are set afterwards.
        ClickBinder.bind(acceptSlider) { onAcceptClick?.invoke() }
        ClickBinder.bind(rejectIcon) { onRejectClick?.invoke() }
        val context = offerContainerView.context
        // View outline providers and outline clipping exist only from API 21, so older devices
        // keep the container's square corners.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            offerContainerView.outlineProvider = RoundOutlineProvider(context)
            ViewUtils.enableOutlineClipping(offerContainerView)
        }
        offerContainerView.findViewById<ImageView>(R.id.bubble_pickup_icon)
            .setImageDrawable(IconFactory.createIcon(IconFactory.IconKind.PICKUP, context, R.dimen.size_L))
        offerContainerView.findViewById<ImageView>(R.id.bubble_dropoff_icon)
            .setImageDrawable(IconFactory.createIcon(IconFactory.IconKind.DROPOFF, context, R.dimen.size_L))
        acceptSlider.setColor(ContextColors.getColor(context, R.color.driver_newJob_toolbar))
        // The reject icon gets a fresh oval background filled with the app palette's primary
        // colour, replacing any background the layout set.
        rejectIcon.background = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(AppComponents.instance.get(context).palette.primary)
        }
        // The insets helper is attached only on API 29 and later, so on older versions the root
        // view gets no insets handling here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            WindowInsetsHelper.attach(rootView, ViewBoundsAction(rootView, 21, acceptSlider))
        }
        acceptTouchExpander.setOnTouchListener(DragTouchListener(1, this))
        // The slop is the size_S dimension in pixels, so the tap tolerance scales with screen
        // density.
        offerContainerView.setOnTouchListener(
            TapToClickListener(context.resources.getDimensionPixelSize(R.dimen.size_S), acceptSlider) { onBubbleTap?.invoke() }
        )
    }

    // Forwards every touch to the slider and reports a tap when the pointer did not move past the slop
    class TapToClickListener(
        val touchSlop: Int,
        delegateAlsoTo: SlideToActionView,
        val clickListener: () -> Unit,
    ) : View.OnTouchListener {

        val delegate: View = delegateAlsoTo
        var downX = 0f
        var downY = 0f
        /**
         * Cleared on every ACTION_DOWN. Once set, it stays set until the next gesture, even if the
         * pointer returns near its start.
         */
        var moved = false

        override fun onTouch(v: View, event: MotionEvent): Boolean {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    moved = false
                    downX = event.x
                    downY = event.y
                }
                // A press and release with no movement past the slop counts as a bubble tap. Any
                // drag beyond it suppresses the tap, even if the slider acts on it.
                MotionEvent.ACTION_UP -> if (!moved) clickListener()
                // The larger axis distance is compared to the slop. With a slop of 10, moving 4 px
                // across and 12 px down gives 12, which sets moved.
                MotionEvent.ACTION_MOVE -> if (max(abs(event.y - downY), abs(event.x - downX)) > touchSlop) moved = true
            }
            // The slider receives every event, taps included, using the container's coordinates as
            // given.
            delegate.onTouchEvent(event)
            // Returning true consumes the whole gesture, so the container gets each later event of
            // it and its own click handling never runs.
            return true
        }
    }

    companion object {
        @JvmStatic
        fun bindText(view: TextView, text: String?, container: View) {
            view.text = text
            // An empty string still counts as text and keeps the container visible. Only null
            // hides it, and GONE also removes it from the layout.
            container.visibility = if (text == null) View.GONE else View.VISIBLE
        }
    }
}
