package app.launcher

/** What the details dialog shows: the item it presents. */
interface DetailsPresenter {
    val asItem: LauncherItem
}
