package app.launcher

/** The home list a card shows in: [updateHsis] rebuilds the tiles of the given items. */
interface CardHost {
    fun updateHsis(items: List<LauncherItem>)
}
