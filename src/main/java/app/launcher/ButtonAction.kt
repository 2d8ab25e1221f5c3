package app.launcher

import android.view.View
import dralalio.launcher.core.LauncherApplication

/** The update dialog's positive button: the store's page, else the download link (the component's HomePrompts.onDownloadClick). */
object ButtonAction : (ContentDialogPresenter, View) -> Unit {
    override fun invoke(dialog: ContentDialogPresenter, view: View) {
        val prompts = LauncherApplication.getAppComponent(view.context).launcherPrompt
        prompts.onDownloadClick(view)
    }
}
