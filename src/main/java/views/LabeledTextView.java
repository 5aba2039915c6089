/*
 * Base text holder over any view type; text is written and read only when the view is a TextView.
 */
package views;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

/** A text holder: setValue writes the text when the view is a TextView. */
public class LabeledTextView<T> extends Holder<T> {
    public LabeledTextView(T view) {
        super(view);
    }

    public LabeledTextView(Activity activity, int id) {
        super(activity, id);
    }

    public LabeledTextView(View parent, int id) {
        super(parent, id);
    }

    public void setValue(String value) {
        // Other views ignore the value.
        if (view instanceof TextView) {
            ((TextView) view).setText(value);
        }
    }

    public String getValue() {
        // Non-text views read as null, not as an empty string.
        return view instanceof TextView ? ((TextView) view).getText().toString() : null;
    }
}
