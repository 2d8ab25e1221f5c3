package app.launcher

/** Told of the home list's items: those whose flags changed, and each new list it shows. */
interface ItemStoreListener {
    fun onFlagChanged(added: List<LauncherItem>, removed: List<LauncherItem>, changed: List<LauncherItem>)
    fun onDataChanged(result: DiffResult, normal: List<LauncherItem>, header: List<LauncherItem>,
        all: Collection<LauncherItem>, hidden: Collection<LauncherItem>, silent: Boolean)
}
