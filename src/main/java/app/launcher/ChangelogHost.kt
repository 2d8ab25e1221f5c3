package app.launcher

/** What a changelog dialog reports to when it closes (the changelog card's prompt). */
interface ChangelogHost {
    /** Marks the changelog as read; [dismissed] when the user closed it without following it. */
    fun onAccepted(dismissed: Boolean)
}
