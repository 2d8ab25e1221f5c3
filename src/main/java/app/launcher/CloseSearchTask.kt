package app.launcher

/** Leaves search for the home list, over which the profile picker shows. */
class CloseSearchTask(private val component: AppComponent) : Runnable {
    override fun run() = component.itemController.closeSearch()
}
