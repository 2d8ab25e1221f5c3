package app.launcher

import android.view.View

/** The weather changelog's "Learn more": opens the weather help page and marks the changelog read. */
class LearnMoreAction(private val dialog: WeatherChangelogDialog) : (ContentDialogPresenter, View) -> Unit {
    override fun invoke(presenter: ContentDialogPresenter, view: View) {
        BrowserUtils.openUrl(presenter.context, "https://help.example/article/105-weather-widget")
        dialog.host.onAccepted(false)
    }
}
