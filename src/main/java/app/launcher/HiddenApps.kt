package app.launcher

/** Opens the hidden-apps page (BlacklistMenuItem), where the user tidies the app list. */
class HiddenApps(private val component: AppComponent) {
    /** Shows the page and loads its entries. */
    fun startOptimizing() {
        val page = BlacklistMenuItem(component)
        component.itemController.show(page)
        page.refresh()
    }

    /** The modes turned on from the hidden-apps page (SHOW_HIDDEN); dirty until the drawer reads them. */
    @JvmField val keySet = ChangedKeySet<HiddenAppsMode>()
}
