package app.launcher

import android.view.View
import java.lang.ref.WeakReference
import kotlinx.coroutines.launch

/** The "Set your location" card's tap: the weather's location sheet (automatic, with the permission, or fixed). */
object EnterLocationCallback : (Any?, Any?) -> Unit {
    override fun invoke(step: Any?, view: Any?) {
        val weather = (step as OnboardingStep).owner.host.weatherSettings
        weather.dependencies.launch { WeatherLocationTask(weather, WeakReference((view as View).context)).run() }
    }
}
