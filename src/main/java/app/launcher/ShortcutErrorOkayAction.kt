package app.launcher

import android.content.Intent
import android.provider.Settings
import android.view.View

/** The OK of the shortcut error: opens the system's choice of home app, where this launcher can become the default. */
object ShortcutErrorOkayAction : (ContentDialogPresenter, View) -> Unit {
    override fun invoke(presenter: ContentDialogPresenter, view: View) =
        view.context.startActivity(Intent(Settings.ACTION_HOME_SETTINGS))
}
