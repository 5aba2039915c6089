package views;

import android.view.View;
import android.widget.TextView;

/** A text field holder whose value is any object, shown as its text. */
public class FieldHolder extends Holder<View> {
    public FieldHolder(View parent, int id) {
        super(parent, id);
    }

    public void setValue(Object value) {
        ((TextView) view).setText(value == null ? null : value.toString());
    }
}
