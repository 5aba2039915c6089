package about

import android.widget.ImageView
import android.widget.TextView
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
        val icon: IconView<ImageView>
        val subtitle: LabeledTextView<TextView>
        val text: LabeledTextView<TextView>
    }
}

class AboutFeaturePresenter(private val activity: AboutFeatureActivity, manager: DriverManager) :
    ScreenPresenter<AboutFeatureView>(activity, manager) {
    @Suppress("DEPRECATION")
    private val feature = activity.intent.getSerializableExtra(AboutFeatureModel.EXTRA) as AboutFeatureModel?

    override fun refresh() = with(view) {
        val feature = feature ?: return activity.finish()
        titleView.setValue(feature.title)
        itemsList.bind<AboutFeatureView.ItemHolder>({ feature.items.size }) { row, pos ->
            val item = feature.items[pos]
            row.icon.setValue(activity.resources.getIdentifier(item.icon, "drawable", activity.packageName))
            row.subtitle.setValue(item.subtitle)
            row.text.setValue(item.text)
        }
    }
}
