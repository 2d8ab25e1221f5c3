package app.launcher

/** Marks the first shortcut setup done, so later starts sync the stored shortcuts instead (ShortcutSyncer). */
class SetupCompletionHandler(private val controller: PinnedShortcutController) {
    fun onSetupDone() = controller.prefs.edit().putBoolean("dralalio.launcher.key.N_SHORTCUTS_INITIALIZED", true).apply()
}
