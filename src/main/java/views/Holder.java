package views;

import android.app.Activity;
import android.view.View;

import contract.VisibilityView;
import display.PlaceholderView;

/**
 * Base of the value holders: one view, found by id in an activity or a parent view, with its
 * visibility, enabled state and click.
 */
public class Holder<T> implements VisibilityView, PlaceholderView {
    public final T view;

    public Holder(T view) {
        this.view = view;
    }

    @SuppressWarnings("unchecked")
    public Holder(Activity activity, int id) {
        this((T) activity.findViewById(id));
    }

    @SuppressWarnings("unchecked")
    public Holder(View parent, int id) {
        this((T) parent.findViewById(id));
    }

    public View androidView() {
        return (View) view;
    }

    @Override
    public void setVisible(boolean visible) {
        androidView().setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setEnabled(boolean enabled) {
        androidView().setEnabled(enabled);
    }

    public void setOnClick(View.OnClickListener listener) {
        androidView().setOnClickListener(listener);
    }
}
