package app.launcher

/** Told the item an edit (e.g. adding a shortcut) produced, once it succeeded. */
fun interface DiffResult {
    fun onSuccess(item: LauncherItem)
}
