package app.launcher

/** Applies a profile: its items become the home favourites. */
class ApplyEntryTask(private val component: AppComponent, @Suppress("UNUSED_PARAMETER") entry: Entry, private val items: List<LauncherItem>) : Runnable {
    override fun run() = component.repository.favourites.set(items)
}
