/*
 * The show-or-hide call that ToggleView and ValueView build on.
 */
package contract;

public interface VisibilityView {
    void setVisible(boolean visible);
}
