/*
 * A switch holding a Boolean value, with a change listener, visibility and enabled state.
 */
package controls;

import java.util.function.Consumer;

public interface ToggleSwitch {
    void setValue(Boolean value);

    boolean getValue();

    void setListener(Consumer<Boolean> listener);

    void setVisible(boolean visible);

    void setEnabled(boolean enabled);
}
