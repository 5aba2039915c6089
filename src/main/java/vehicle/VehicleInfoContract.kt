/*
 * Edits the driver's vehicle. The presenter binds six inputs to Vehicle properties through a Form
 * that saves with saveVehicle. It saves option changes and a picked photo through the same form,
 * and on refresh shows the stored fields, options and photo.
 */
package vehicle

import base.ScreenPresenter
import binding.TypedValueBinder
import driverapp.DriverManager
import images.load
import model.VehicleOption
import profile.BaseProfileActivity
import profile.Form
import sa.com.almeny.al.kharj.driver.R
import sb.e.Event
import server.Vehicle
import views.AvatarView
import views.ButtonView
import views.InputView
import views.LabeledTextView

interface VehicleInfoContract {
    val title: LabeledTextView<*>
    val image: AvatarView
    val editImage: ButtonView<*>
    val model: InputView
    val color: InputView
    val year: InputView
    val numberPlate: InputView
    val label: InputView
    val passengerNumber: InputView
    val options: TypedValueBinder<List<VehicleOption>?>
}

class VehicleInfoPresenter<V>(view: V, manager: DriverManager) : ScreenPresenter<V>(view, manager)
    where V : VehicleInfoContract, V : BaseProfileActivity<*> {
    private val form = Form({ manager.driver?.vehicle }, manager.server::saveVehicle)

    /**
     * Applies change to the stored vehicle and saves it; failures reach the screen as events.
     */
    private fun save(change: Vehicle.() -> Vehicle) = form.edit({ view.onEvent(Event(it)) }, change)

    override fun start() = with(view) {
        title.setValue(getString(R.string.Vehicle_Title))
        form.field(model, { it.model }) { copy(model = it) }
        form.field(color, { it.colour }) { copy(colour = it) }
        form.field(year, { it.year }) { copy(year = it) }
        form.field(numberPlate, { it.plate }) { copy(plate = it) }
        form.field(label, { it.label }) { copy(label = it) }
        form.field(passengerNumber, { it.passengers }) { copy(passengers = it) }
        // Options are stored by enum name; a null choice saves an empty list.
        options.setOnChangeListener { chosen -> save { copy(options = chosen.orEmpty().map { it.name }) } }
        editImage.setOnClick { pickImage { r -> save { copy(photo = r.toString()) } } }
        super.start()
    }

    override fun refresh() {
        // With no stored vehicle the screen is left as it is.
        val v = manager.driver?.vehicle ?: return
        form.show()
        // Stored names with no matching VehicleOption are not selected.
        view.options.setValue(VehicleOption.values().filter { it.name in v.options })
        view.image.load(v.photo)
    }
}
