/*
 * A hideable view that shows a checked state and passes clicks to a Boolean consumer.
 */
package contract;

import java.util.function.Consumer;

public interface ToggleView extends VisibilityView {
    void setChecked(boolean checked);

    void bindClick(Consumer<Boolean> listener);
}
