package app.launcher

import android.view.View

/** The weather changelog's "Dismiss": marks the changelog read. */
class DismissChangelogAction(private val dialog: WeatherChangelogDialog) : (ContentDialogPresenter, View) -> Unit {
    override fun invoke(presenter: ContentDialogPresenter, view: View) = dialog.host.onAccepted(true)
}
