package app.launcher

/** Back that neither a dialog nor the activity took: the page shown in the home list gives way to home. */
object BackPressHandler {
    /** The home list's controller; HomeActivity sets it. */
    @JvmField var controller: ItemController? = null

    @JvmStatic fun handle() {
        val controller = controller ?: return
        val node = controller.checkedNode ?: return
        if (node.onBackPressed()) return
        if (controller.getCurrentType() == ItemType.SEARCH) controller.closeSearch() else controller.show(controller.homeScreen)
    }
}
