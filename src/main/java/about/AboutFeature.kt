/*
 * Defines the contract for a feature's detail screen and a presenter that fills it. The activity
 * acts as the view. On each refresh the presenter reads the feature model from the activity's
 * launch intent and closes the screen when the model is absent. Otherwise it sets the title and
 * binds one list row per feature item.
 */
package about

import base.ScreenPresenter
import com.lanviren.taxi.android.presentation.view.AboutFeatureActivity
import driverapp.DriverManager
import feature.AboutFeatureModel
import lists.ItemsList
import views.IconView
import views.LabeledTextView

interface AboutFeatureView {
    val titleView: LabeledTextView<*>
    val itemsList: ItemsList<*>

    interface ItemHolder {
        val icon: IconView<*>
        val subtitle: LabeledTextView<*>
        val text: LabeledTextView<*>
    }
}

class AboutFeaturePresenter(private val activity: AboutFeatureActivity, manager: DriverManager) :
    ScreenPresenter<AboutFeatureView>(activity, manager) {
    @Suppress("DEPRECATION")
    override fun refresh() = with(activity) {
        val feature = intent.getSerializableExtra(AboutFeatureModel.EXTRA) as AboutFeatureModel? ?: return finish()
        titleView.setValue(feature.title)
        itemsList.bind<AboutFeatureView.ItemHolder>({ feature.items.size }) { row, pos ->
            val item = feature.items[pos]
            // The icon is a drawable resource name looked up at run time; getIdentifier yields 0
            // when no drawable has that name.
            row.icon.setValue(resources.getIdentifier(item.icon, "drawable", packageName))
            row.subtitle.setValue(item.subtitle)
            row.text.setValue(item.text)
        }
    }
}
