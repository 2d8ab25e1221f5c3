package app.launcher

/** The purchase screen as PurchaseManager drives it: it redraws from the manager's state, shows errors and says when a purchase flow may open. */
interface PurchaseFlow {
    /** Returns once the screen can hand the store's purchase flow its activity (it is resumed). */
    suspend fun awaitReady()

    fun refresh()

    fun showError(message: String)
}
