package views;

import android.app.Activity;
import android.view.View;

/** A row holder: text when the row is a TextView, and its visibility. */
public class InfoRowView<T> extends LabeledTextView<T> {
    public InfoRowView(Activity activity, int id) {
        super(activity, id);
    }

    public InfoRowView(View parent, int id) {
        super(parent, id);
    }
}
