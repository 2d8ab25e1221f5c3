package app.launcher

/** "/demo": while [itemCount] is set the home list shows that many items; [update] redraws home. */
class DemoMode(private val component: AppComponent) {
    var itemCount: Int? = null

    fun update() = component.itemController.homeScreen.refresh()
}
