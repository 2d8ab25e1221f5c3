package app.launcher

import dralalio.launcher.core.LauncherApplication

/** The FAB Niagara-icon toggle: on, the button shows the Niagara icon (FAB_ICON_TYPE 2); off, its action's icon (1). */
object FabIconToggle : (ContentDialogPresenter, Boolean) -> Unit {
    override fun invoke(dialog: ContentDialogPresenter, enabled: Boolean) =
        LauncherApplication.getAppComponent(dialog.context).preferences.edit().putInt("dralalio.launcher.key.FAB_ICON_TYPE", if (enabled) 2 else 1).apply()
}
