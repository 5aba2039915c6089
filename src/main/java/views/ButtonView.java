/*
 * Adds no behaviour to the text holder; clicks are set through Holder.setOnClick like any other
 * holder.
 */
package views;

import android.app.Activity;
import android.view.View;

/** A clickable text holder. */
public class ButtonView<T> extends LabeledTextView<T> {
    public ButtonView(T view) {
        super(view);
    }

    public ButtonView(Activity activity, int id) {
        super(activity, id);
    }

    public ButtonView(View parent, int id) {
        super(parent, id);
    }
}
