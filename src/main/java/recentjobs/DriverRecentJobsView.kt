/*
 * Row kinds for the recent jobs list: headers and items.
 */
package recentjobs

interface DriverRecentJobsView {
    enum class ViewType { Header, Item }
}
