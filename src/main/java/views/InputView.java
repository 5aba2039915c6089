/*
 * Wraps a text field and watches its own text from construction, handing typed text to a single
 * listener while a flag hides text set by code.
 */
package views;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import java.util.function.Consumer;

/**
 * An editable text holder. Text typed by the user reaches the listener; text set through setValue
 * does not.
 */
public class InputView extends Holder<TextView> implements TextWatcher {
    private Consumer<String> listener;
    private boolean settingValue;

    public InputView(Activity activity, int id) {
        super(activity, id);
        view.addTextChangedListener(this);
    }

    public InputView(View parent, int id) {
        super(parent, id);
        view.addTextChangedListener(this);
    }

    public void setValue(String value) {
        settingValue = true;
        // setText calls the watcher before returning, so the flag is still set when
        // afterTextChanged runs.
        view.setText(value);
        settingValue = false;
    }

    public String getValue() {
        return view.getText().toString();
    }

    /**
     * Replaces any earlier listener; null stops reporting.
     */
    public void setListener(Consumer<String> listener) {
        this.listener = listener;
    }

    public void setError(String error) {
        view.setError(error);
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (!settingValue && listener != null) {
            // Passes the whole current text, not only the changed part.
            listener.accept(s.toString());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
