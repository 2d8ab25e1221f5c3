package app.launcher

import android.view.View
import kotlinx.coroutines.launch

/** The location dialog's content: once it shows, finds the location and shows its place name ([loadWeather]). */
class WeatherHost(@JvmField val component: LocationDialogAction) : (ContentDialogPresenter, View) -> Unit {
    override fun invoke(callback: ContentDialogPresenter, root: View) {
        callback.scope.launch { loadWeather(this@WeatherHost, callback, root) }
    }
}
