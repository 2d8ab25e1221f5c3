package app.launcher

/** Leaves search for the home list, over which the profile picker shows. */
class ServiceTask(private val service: AppComponent) : Runnable {
    override fun run() = service.itemController.closeSearch()
}
