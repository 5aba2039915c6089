/*
 * A view that can be shown or hidden; the recipient search uses it for empty results.
 */
package display;

public interface PlaceholderView {
    void setVisible(boolean visible);
}
