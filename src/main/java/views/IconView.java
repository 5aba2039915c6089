/*
 * Holds an image view, set from a drawable or a resource id.
 */
package views;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

/** An image holder. */
public class IconView<T> extends Holder<T> {
    public IconView(T view) {
        super(view);
    }

    public IconView(Activity activity, int id) {
        super(activity, id);
    }

    public IconView(View parent, int id) {
        super(parent, id);
    }

    public void setValue(Drawable drawable) {
        // Views that are not ImageViews are left unchanged.
        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(drawable);
        }
    }

    public void setValue(int drawableRes) {
        // Id 0 means no image and clears it instead of being looked up, which would throw.
        setValue(drawableRes == 0 ? null : androidView().getContext().getDrawable(drawableRes));
    }
}
