/*
 * Builds spinner rows from a string array with the spinner_item layout, coloring a row with the
 * spinner's highlight color when this adapter's fixed value matches the spinner's highlighted
 * value, read fresh at each getView call.
 */
package app.spinner;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lanviren.taxi.driver.widget.MultiSpinner;

import sa.com.almeny.al.kharj.driver.R;

public final class SpinnerHighlightAdapter extends ArrayAdapter<String> {

    public final MultiSpinner spinner;

    /**
     * Must be non-null, since getView calls equals on it. The match ignores position, so with
     * selected "A" and highlightedValue "A" every row is colored.
     */
    public final String selected;

    public SpinnerHighlightAdapter(
            MultiSpinner spinner,
            Context context,
            String[] values,
            String selected
    ) {
        super(context, R.layout.spinner_item, values);
        this.spinner = spinner;
        this.selected = selected;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // The cast below assumes the spinner_item row is a TextView.
        final View view = super.getView(position, convertView, parent);

        // Colors the row only when this adapter's value equals the one the spinner highlights.
        final String value = spinner.highlightedValue;
        if (selected.equals(value)) {
            ((TextView) view).setTextColor(spinner.highlightColor);
        }

        return view;
    }
}
