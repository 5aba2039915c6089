/*
 * Shows the details of a finished order to the driver. onCreate inflates the layout, looks up the
 * map fragment and sets up the address list. It then binds every field the RecentOrderView
 * interface declares to a view in that layout. The presenter from createPresenter gets this
 * activity as its view and fills those fields, and the map insets it sends are forwarded to the
 * map fragment. Every lateinit field is assigned only in onCreate, so reading one before then
 * throws UninitializedPropertyAccessException.
 */
package com.lanviren.taxi.newdriver.view

import ac.AddressClickHandler
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lanviren.taxi.driver.widget.UserAvatarView
import com.lanviren.taxi.newdriver.view.map.DriverMapFragment
import di.ActivityHelper
import dl.AddressesAdapter
import gh.InfoRowViewHolderCreator
import views.LabeledTextView
import lists.FeesList
import ki.MapLayout
import app.layout.ViewHolderCreator
import pm.AvatarPresenter
import rj.AppActions
import rj.AppModel
import sa.com.almeny.al.kharj.driver.R
import base.BaseActivity
import vi.NameValueRow
import vl.RecentOrderView

open class DriverRecentOrderActivity : BaseActivity<AppModel, AppActions, Any>(), RecentOrderView {


    lateinit var mapFragment: DriverMapFragment

    override lateinit var avatarPresenter: AvatarPresenter

    override lateinit var dateField: LabeledTextView<*>
    override lateinit var passengerNameField: LabeledTextView<*>
    override lateinit var paymentStatusField: LabeledTextView<*>
    override lateinit var totalCostField: LabeledTextView<*>
    override lateinit var tipsField: LabeledTextView<*>
    override lateinit var extrasField: LabeledTextView<*>
    override lateinit var cancellationFeeField: LabeledTextView<*>
    override lateinit var channelNameField: LabeledTextView<*>
    override lateinit var distanceDurationField: LabeledTextView<*>
    override lateinit var priceMultiplierField: LabeledTextView<*>
    override lateinit var feesList: FeesList<*>

    lateinit var addressesAdapter: AddressesAdapter



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After the base setup the activity may already be finishing; returning here skips
        // inflating the layout and leaves every lateinit field unassigned.
        if (isFinishing) {
            return
        }
        ActivityHelper.setContentLayout(this, R.layout.driver_recent_job)
        // The !! assertion throws a NullPointerException when no support action bar exists for
        // this activity's theme.
        supportActionBar!!.title = getString(R.string.RecentJobDetails_Title)

        // The cast throws if map_fragment is missing from the inflated layout or holds another
        // fragment type, so the layout must declare a DriverMapFragment with this id.
        mapFragment = supportFragmentManager.findFragmentById(R.id.map_fragment) as DriverMapFragment

        addressesAdapter = AddressesAdapter(
            AddressClickHandler(15, this)
        )

        // The RecyclerView lays out no rows until it has a layout manager, so a vertical
        // LinearLayoutManager is set before the adapter is attached.
        val addressesRecycler: RecyclerView = findViewById(R.id.driver_recent_job_addresses)
        addressesRecycler.layoutManager = LinearLayoutManager(this)
        addressesRecycler.adapter = addressesAdapter


        val photo: UserAvatarView = findViewById(R.id.driver_recent_job_passenger_photo)
        avatarPresenter = AvatarPresenter(photo)
        dateField = LabeledTextView<View>(this, R.id.driver_recent_job_date)
        passengerNameField = LabeledTextView<View>(this, R.id.driver_recent_job_passenger_name)
        paymentStatusField = LabeledTextView<View>(this, R.id.driver_recent_job_payment_status)
        totalCostField = LabeledTextView<View>(this, R.id.driver_recent_job_total_cost)
        tipsField = LabeledTextView<View>(this, R.id.driver_recent_job_tips)
        extrasField = LabeledTextView<View>(this, R.id.driver_recent_job_extras)
        cancellationFeeField = LabeledTextView<View>(this, R.id.driver_recent_job_cancellation_fee)
        // Fees are shown as rows in their own RecyclerView, each row inflated from
        // info_row_widget.
        feesList = FeesList(
            findViewById<RecyclerView>(R.id.driver_recent_job_fees_recycler),
            InfoRowViewHolderCreator(R.layout.info_row_widget, ViewHolderCreator(1)),
            null
        )
        channelNameField = LabeledTextView<View>(this, R.id.driver_recent_job_channel_name)
        distanceDurationField = LabeledTextView<View>(this, R.id.driver_recent_job_distance_duration)
        priceMultiplierField = LabeledTextView<View>(this, R.id.driver_recent_job_price_multiplier)
    }


    override fun createPresenter() = vl.RecentOrderPresenter(this, getAppManager())

    /**
     * Row holder for info_row_widget that exposes its left and right columns as the name and value
     * of a NameValueRow.
     */
    class InfoRowViewHolder(view: View) : RecyclerView.ViewHolder(view), NameValueRow {
        val leftColumn: LabeledTextView<TextView> = LabeledTextView(view, R.id.info_row_widget_left_column)
        val rightColumn: LabeledTextView<TextView> =
            LabeledTextView(view, R.id.info_row_widget_right_column)

        override fun name(): LabeledTextView<TextView> = leftColumn

        override fun value(): LabeledTextView<TextView> = rightColumn
    }

    companion object {
        const val DEFAULT_POSITION = 0
    }

    /**
     * Map insets are passed straight to the map fragment, which requires onCreate to have assigned
     * mapFragment first.
     */
    override fun applyMapInsets(insets: MapLayout.Insets) {
        mapFragment.applyInsets(insets)
    }
}
