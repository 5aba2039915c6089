/*
 * Shows a scheduled job offer to the driver, keeping the screen on and showing it over the lock
 * screen. onCreate binds every view the DriverScheduledJobView interface declares for the
 * presenter from createPresenter to drive, including the map, addresses, passenger and customer
 * details, and the accept and start slide widgets. Some views override setVisible to animate
 * through ViewAnimator, passing isStarted, which is true only between onStart and onStop. Every
 * touch is reported to the presenter before normal dispatch. Calls, messages, address refreshes
 * and map insets that the presenter requests are delegated to helpers or to the map fragment.
 */
package com.lanviren.taxi.newdriver.view

import ac.AddressClickHandler
import android.app.Activity
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.doOnPreDraw
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lanviren.taxi.driver.widget.UserAvatarView
import com.lanviren.taxi.newdriver.view.map.DriverMapFragment
import com.lanviren.taxi.newdriver.widget.SlideToActionView
import com.lanviren.taxi.newdriver.widget.TimeLine
import di.ActivityHelper
import di.ViewAnimator
import dl.AddressesAdapter
import views.ButtonView
import views.IconView
import views.InfoRowView
import views.LabeledTextView
import ki.MapLayout
import app.layout.SlideLayoutListener
import app.layout.SlideTouchListener
import app.layout.ViewHolderCreator
import ol.DriverScheduledJobView
import pm.AvatarPresenter
import pm.ViewWrapper
import rj.AppActions
import rj.AppModel
import sa.com.almeny.al.kharj.driver.R
import base.BaseActivity
import wk.TouchAction

open class DriverScheduledJobActivity :
    BaseActivity<AppModel, AppActions, DriverScheduledJobView.DriverScheduledJobPresenter>(),
    DriverScheduledJobView {

    lateinit var mapFragment: DriverMapFragment
    override lateinit var passengerInfoRow: InfoRowView<*>
    override lateinit var passengerNameField: LabeledTextView<*>
    override lateinit var passengerAvatar: AvatarPresenter
    override lateinit var callButton: CallButtonView
    override lateinit var messageButton: MessageButtonView
    override lateinit var messageText: LabeledTextView<*>
    override lateinit var cancelButton: ButtonView<*>
    override lateinit var channelInfo: LabeledTextView<*>
    override lateinit var localTimeHint: LabeledTextView<*>
    override lateinit var dateField: LabeledTextView<*>
    override lateinit var costField: LabeledTextView<*>
    override lateinit var costTypeField: LabeledTextView<*>
    override lateinit var customerNameField: LabeledTextView<*>
    override lateinit var customerRatingIcon: IconView<*>
    override lateinit var customerRating: CustomerRatingRowView
    override lateinit var timeLine: TimeLineView
    override lateinit var seeLaterButton: ButtonView<*>
    override lateinit var acceptButton: AcceptSlideView
    override lateinit var startButton: StartSlideView
    override lateinit var priceMultiplierField: LabeledTextView<*>

    /**
     * True between onStart and onStop; the animated setVisible overrides below read it at call
     * time, not when they are created.
     */
    var isStarted: Boolean = false
    /**
     * Set from the expand_animation_duration integer resource in onCreate and passed to every
     * animated visibility change.
     */
    var expandAnimationDuration: Int = 0

    lateinit var addressesAdapter: AddressesAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Returning when the base setup has already started finishing skips the window flags, the
        // layout and the view binding, leaving the lateinit fields unassigned.
        if (isFinishing) {
            return
        }
        // The combined flags keep the display on while this screen is shown and let it appear
        // over, wake and dismiss the keyguard.
        window.addFlags(
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                    or WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                    or WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                    or WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
        )
        ActivityHelper.setContentLayout(this, R.layout.driver_scheduled_job)

        expandAnimationDuration =
            resources.getInteger(R.integer.expand_animation_duration)

        mapFragment =
            supportFragmentManager.findFragmentById(R.id.map_fragment) as DriverMapFragment
        // The map fragment is given this layout's my-location button; the cast above throws if
        // map_fragment is absent or of another type.
        mapFragment.setMyLocationButton(findViewById<ImageView>(R.id.driver_scheduled_job_my_location))

        addressesAdapter = AddressesAdapter(
            AddressClickHandler(16, this)
        )

        val addressesRecycler: RecyclerView = findViewById(R.id.driver_scheduled_job_addresses)
        addressesRecycler.layoutManager = LinearLayoutManager(this)
        addressesRecycler.adapter = addressesAdapter

        // Passenger info and the cancel button replace plain visibility with
        // ViewAnimator.animateVisibility, which gets the current isStarted and the duration read
        // above.
        passengerInfoRow = object : InfoRowView<View>(
            this,
            R.id.driver_offer_details_passenger_info_container
        ) {
            override fun setVisible(value: Boolean) {
                ViewAnimator.animateVisibility(
                    view,
                    value,
                    isStarted,
                    expandAnimationDuration
                )
            }
        }

        passengerNameField = LabeledTextView<View>(
            this,
            R.id.driver_offer_details_passenger_name
        )
        passengerAvatar = AvatarPresenter(findViewById<UserAvatarView>(R.id.driver_offer_details_passenger_info_photo))
        callButton = CallButtonView(
            this,
            findViewById(R.id.driver_offer_details_call_button_text)
        )
        messageButton = MessageButtonView(
            this,
            findViewById(R.id.driver_offer_details_message_button_text)
        )
        messageText = LabeledTextView<View>(this, R.id.driver_scheduled_job_message_text)
        // The button's label lives in a separate TextView, so setValue writes there instead of to
        // the button view.
        val cancelButtonText: TextView = findViewById(R.id.driver_offer_details_cancel_button_text)
        cancelButton = object : ButtonView<View>(
            this,
            R.id.driver_offer_details_cancel_button
        ) {
            override fun setValue(value: String) {
                cancelButtonText.text = value
            }

            override fun setVisible(value: Boolean) {
                ViewAnimator.animateVisibility(
                    view,
                    value,
                    isStarted,
                    expandAnimationDuration
                )
            }
        }
        channelInfo = LabeledTextView<View>(this, R.id.driver_scheduled_job_channel_info)
        localTimeHint = LabeledTextView<View>(this, R.id.driver_scheduled_job_local_time_hint)
        dateField = LabeledTextView<View>(this, R.id.driver_scheduled_job_date)
        costField = LabeledTextView<View>(this, R.id.driver_scheduled_job_cost)
        costTypeField = LabeledTextView<View>(this, R.id.driver_scheduled_job_cost_type)
        customerNameField = LabeledTextView<View>(
            this,
            R.id.driver_scheduled_job_customer_name
        )
        // The container is passed to CustomerRatingRowView so that hiding the rating removes the
        // whole row from the layout.
        val ratingContainer = findViewById<View>(R.id.driver_scheduled_job_customer_rating_container)
        customerRatingIcon =
            IconView<View>(this, R.id.driver_scheduled_job_customer_rating_icon)
        customerRating = CustomerRatingRowView(
            this,
            ratingContainer
        )
        timeLine = TimeLineView(this)
        seeLaterButton = ButtonView<View>(
            this,
            R.id.driver_scheduled_job_see_later_button
        )

        // Both slide widgets are tinted with the same driver_offerDetails_toolbar colour.
        val toolbarColor =
            ContextCompat.getColor(this, R.color.driver_offerDetails_toolbar)

        val acceptView: SlideToActionView = findViewById(R.id.driver_scheduled_job_accept_button)
        acceptView.setColor(toolbarColor)
        acceptButton = AcceptSlideView(acceptView)

        val startView: SlideToActionView = findViewById(R.id.driver_scheduled_job_start_widget)
        startView.setColor(toolbarColor)
        startButton = StartSlideView(startView)

        priceMultiplierField = LabeledTextView<View>(
            this,
            R.id.driver_scheduled_job_price_multiplier
        )


        // A layout listener for both slide widgets is registered through ActivityHelper.
        ActivityHelper.registerLayoutListener(
            this,
            SlideLayoutListener(
                startView,
                acceptView
            )
        )
        // The touch expander is optional: findViewById may return null here, and then neither the
        // slide touch listener nor the pre-draw action is attached.
        findViewById<View?>(R.id.driver_offer_details_touch_expander)?.run {
            setOnTouchListener(
                SlideTouchListener(
                    acceptView,
                    startView
                )
            )

            doOnPreDraw(ViewHolderCreator(2))
        }
    }

    override fun createPresenter() = DriverScheduledJobView.DriverScheduledJobPresenter(this, getAppManager())

    /**
     * Rebinds the address rows through the adapter's refresh.
     */
    override fun refreshAddresses() {
        addressesAdapter.refresh()
    }

    /**
     * Phone calls and SMS both go through ActivityHelper with the number the presenter supplies.
     */
    override fun callPhone(phone: String) {
        ActivityHelper.callPhone(this, phone)
    }

    override fun sendMessage(phone: String) {
        ActivityHelper.sendMessage(this, phone)
    }

    override fun applyMapInsets(insets: MapLayout.Insets) {
        mapFragment.applyInsets(insets)
    }

    /**
     * Every touch event, of any action, notifies the presenter before normal dispatch, whose
     * result is returned unchanged.
     */
    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        notifyPresenter(TouchAction(2))
        return super.dispatchTouchEvent(event)
    }

    override fun onStart() {
        super.onStart()
        // Set after the base onStart, so visibility changes made during super.onStart still see
        // the activity as not started.
        isStarted = true
    }

    override fun onStop() {
        super.onStop()
        // Cleared after super.onStop, so changes made during it still see the activity as started.
        isStarted = false
    }

    /**
     * Call button whose text goes to a separate label view; MessageButtonView below follows the
     * same pattern for the message button.
     */
    class CallButtonView(activity: Activity, val valueView: TextView) :
        ButtonView<Any>(activity, R.id.driver_offer_details_call_button) {
        override fun setValue(value: String) {
            valueView.setText(value)
        }
    }

    class MessageButtonView(activity: Activity, val valueView: TextView) :
        ButtonView<Any>(activity, R.id.driver_offer_details_message_button) {
        override fun setValue(value: String) {
            valueView.setText(value)
        }
    }

    class CustomerRatingRowView(activity: Activity, val containerView: View) :
        LabeledTextView<Any>(activity, R.id.driver_scheduled_job_customer_rating) {
        /**
         * Uses GONE, so a hidden rating row takes no space in the layout.
         */
        override fun setVisible(value: Boolean) {
            containerView.visibility = if (value) View.VISIBLE else View.GONE
        }
    }

    companion object {
        const val DEFAULT_POSITION = 0
    }

    class TimeLineView(activity: Activity) :
        ViewWrapper<TimeLine>(
            activity,
            R.id.driver_scheduled_job_time_line
        ) {
        /**
         * Uses INVISIBLE rather than GONE, so the timeline keeps its space and the surrounding
         * views do not shift when it is hidden.
         */
        override fun setVisible(value: Boolean) {
            view.visibility = if (value) View.VISIBLE else View.INVISIBLE
        }
    }
}
