package app.launcher

/** The search button's long-press menu: the actions the button can run (BuiltInAction ids 1-6); the picked one becomes its action. */
class SearchButtonMenu(private val component: AppComponent) {
    val actions = (1..6).map { BuiltInAction(component, it) }

    fun onPicked(item: LauncherItem) = component.repository.buttonAction.set(item)
}
