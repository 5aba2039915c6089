/*
 * Shows and edits the driver's vehicle details by tying each field of VehicleInfoContract to a
 * view in the vehicle_info layout, while VehicleInfoPresenter, built from this activity and the
 * app manager, drives the data. Text fields, the title, the avatar and the edit-image button are
 * plain view wrappers. The vehicle options go through an inner binder that turns a nullable list
 * of VehicleOption into checked flags on a multi-select spinner. The same binder passes the
 * spinner's selection changes back to a listener.
 */
package com.lanviren.taxi.driver.view

import android.os.Bundle
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import androidx.core.content.ContextCompat
import binding.TypedValueBinder as ValueBinder
import com.lanviren.taxi.driver.widget.MultiSpinner
import format.OptionLabels
import model.VehicleOption
import mvp.ViewContract
import profile.BaseProfileActivity
import sa.com.almeny.al.kharj.driver.R
import ui.ActivityLayouts
import vehicle.VehicleInfoContract
import views.AvatarView
import views.ButtonView
import views.InfoRowView
import views.LabeledEditText
import views.LabeledTextView
import java.util.function.Consumer

class DriverVehicleInfoActivity : BaseProfileActivity<ViewContract.Presenter<ViewContract>>(), VehicleInfoContract {

    /**
     * Each wrapper sits behind lazy, so it is built on first read and not when the activity object
     * is constructed.
     */
    override val title: LabeledTextView<TextView> by lazy { LabeledTextView(this, R.id.vehicle_info_title) }
    override val image by lazy { AvatarView(this, R.id.vehicle_info_image) }
    override val editImage: ButtonView<Button> by lazy { ButtonView(this, R.id.vehicle_info_edit_image) }

    override val model: LabeledEditText by lazy { LabeledEditText(this, R.id.vehicle_info_model) }
    override val color: LabeledEditText by lazy { LabeledEditText(this, R.id.vehicle_info_color) }
    override val year: LabeledEditText by lazy { LabeledEditText(this, R.id.vehicle_info_year) }
    override val numberPlate: LabeledEditText by lazy { LabeledEditText(this, R.id.vehicle_info_number_plate) }
    override val label: LabeledEditText by lazy { LabeledEditText(this, R.id.vehicle_info_label) }
    override val passengerNumber: LabeledEditText by lazy { LabeledEditText(this, R.id.vehicle_info_passenger_number) }
    /**
     * Declared as a ValueBinder so callers only set a list and listen for changes, and never touch
     * the spinner directly.
     */
    override val options: ValueBinder<List<VehicleOption>?> by lazy { OptionsSpinnerBinder<MultiSpinner>(this) }

    /**
     * Passes this activity as the view and getAppManager() as the source of app services.
     */
    override fun createPresenter() = vehicle.VehicleInfoPresenter(this, getAppManager())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps the keyboard from opening by itself when the screen appears, even though the
        // layout holds several edit fields.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        ActivityLayouts.setContentLayout(this, R.layout.vehicle_info)
    }

    /**
     * Inner class, so setValue can reach the activity's resources and context to build labels,
     * text and colours.
     */
    inner class OptionsSpinnerBinder<TView : MultiSpinner>(activity: DriverVehicleInfoActivity)
        : InfoRowView<TView>(activity, R.id.vehicle_info_options),
            ValueBinder<List<VehicleOption>?> {

        /**
         * A null list is treated as empty, so every option shows as unchecked. For example, if
         * VehicleOption.values() is [A, B, C] and value is [B], selected becomes [false, true,
         * false].
         */
        override fun setValue(value: List<VehicleOption>?) {
            val options = value?.toTypedArray() ?: arrayOf()
            val spinner = view
            val items = VehicleOption.values()
            val labels = OptionLabels(this@DriverVehicleInfoActivity.resources)
            // The set collapses duplicate entries and gives quick lookups when each option is
            // tested below.
            val selectedSet = HashSet(options.asList())
            // One checked flag per option, in the order of VehicleOption.values()
            val selected = BooleanArray(items.size) { selectedSet.contains(items[it]) }
            if (items.size != selected.size) {
                throw RuntimeException("Count of items does not match count of selected.")
            }
            // The new state is installed before onItemsChanged, so the spinner redraws from these
            // items and flags.
            spinner.itemsState = spinner.ItemsState(items, selected, labels)
            spinner.onItemsChanged()
            spinner.emptyText = this@DriverVehicleInfoActivity.resources.getString(R.string.Car_Options_Nothing)
            spinner.emptyTextColor = ContextCompat.getColor(this@DriverVehicleInfoActivity, R.color.color_edit_hint)
            // Runs last, so the summary text uses the empty text and hint colour just set when
            // nothing is checked.
            spinner.updateText()
        }

        override fun setOnChangeListener(consumer: Consumer<List<VehicleOption>?>) {
            // Forwards whatever list the spinner reports, with no filtering or copying here.
            view.setSelectedListener { selected -> consumer.accept(selected) }
        }
    }

}
