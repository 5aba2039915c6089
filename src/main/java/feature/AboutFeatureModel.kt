package feature

import java.io.Serializable

/** The about screen's [EXTRA]; an item's icon names a drawable. */
class AboutFeatureModel(val title: String, val items: List<Item>) : Serializable {
    class Item(val icon: String, val subtitle: String, val text: String) : Serializable

    companion object {
        const val EXTRA = "feature"

        fun of(f: server.Feature) = AboutFeatureModel(f.title, f.items.map { Item(it.icon, it.subtitle, it.text) })
    }
}
