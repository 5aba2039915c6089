/*
 * A hideable view that shows a string value and takes a click listener.
 */
package contract;

import android.view.View;

public interface ValueView extends VisibilityView {
    void setValue(String value);

    void setOnClick(View.OnClickListener listener);
}
