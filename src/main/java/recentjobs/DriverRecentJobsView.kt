package recentjobs

interface DriverRecentJobsView {
    /** The recent jobs list's row kinds: a day's header, a job. */
    enum class ViewType { Header, Item }
}
