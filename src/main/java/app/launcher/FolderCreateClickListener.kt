package app.launcher

import android.view.View
import dralalio.launcher.core.LauncherApplication
import kotlinx.coroutines.launch

/** The pop-up explanation's "create folder" button: adds a new folder to home. */
class FolderCreateClickListener(@Suppress("UNUSED_PARAMETER") content: Any?) : (ContentDialogPresenter, View) -> Unit {
    override fun invoke(dialog: ContentDialogPresenter, view: View) {
        val component = LauncherApplication.getAppComponent(view.context)
        component.launch { component.pinnedShortcuts.addShortcutWithDialog(component, null) }
    }
}
