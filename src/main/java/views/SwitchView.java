/*
 * Wraps a compound button so only user toggles reach the listener; setValue raises a flag that the
 * checked-change callback tests.
 */
package views;

import android.app.Activity;
import android.widget.CompoundButton;

import java.util.function.Consumer;

import controls.ToggleSwitch;

/** An on/off holder. A change made by the user reaches the listener; setValue does not. */
public class SwitchView extends Holder<CompoundButton> implements ToggleSwitch {
    private Consumer<Boolean> listener;
    private boolean settingValue;

    public SwitchView(Activity activity, int id) {
        super(activity, id);
        // Installed once; it reads listener on each change, so setListener may come later.
        view.setOnCheckedChangeListener((button, checked) -> {
            if (!settingValue && listener != null) {
                listener.accept(checked);
            }
        });
    }

    @Override
    public void setValue(Boolean value) {
        settingValue = true;
        // Null and false both leave the switch off.
        view.setChecked(Boolean.TRUE.equals(value));
        settingValue = false;
    }

    @Override
    public boolean getValue() {
        return view.isChecked();
    }

    @Override
    public void setListener(Consumer<Boolean> listener) {
        this.listener = listener;
    }
}
