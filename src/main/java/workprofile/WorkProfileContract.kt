/*
 * Edits the driver's work profile: the presenter binds the name and licence inputs through a Form
 * that saves with saveWorkProfile, saves a picked photo through the same form, and on refresh
 * redisplays the fields and loads the photo.
 */
package workprofile

import base.ScreenPresenter
import driverapp.DriverManager
import images.load
import profile.BaseProfileActivity
import profile.Form
import sa.com.almeny.al.kharj.driver.R
import sb.e.Event
import views.AvatarView
import views.ButtonView
import views.InputView
import views.LabeledTextView

interface WorkProfileContract {
    val title: LabeledTextView<*>
    val image: AvatarView
    val editImage: ButtonView<*>
    val license: InputView
    fun name(): InputView
}

class WorkProfilePresenter<V>(view: V, manager: DriverManager) : ScreenPresenter<V>(view, manager)
    where V : WorkProfileContract, V : BaseProfileActivity<*> {
    /**
     * Reads the stored work profile each time it is used.
     */
    private val form = Form({ manager.driver?.workProfile }, manager.server::saveWorkProfile)

    override fun start() = with(view) {
        title.setValue(getString(R.string.WorkProfile_Title))
        form.field(name(), { it.name }) { copy(name = it) }
        form.field(license, { it.licence }) { copy(licence = it) }
        // Photo save errors reach the screen as events.
        editImage.setOnClick { pickImage { r -> form.edit({ onEvent(Event(it)) }) { copy(photo = r.toString()) } } }
        super.start()
    }

    override fun refresh() {
        form.show()
        view.image.load(manager.driver?.workProfile?.photo)
    }
}
