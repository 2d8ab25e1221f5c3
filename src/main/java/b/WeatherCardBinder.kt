package b

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.launcher.LocationCallback

/** The weather dialog's preview: the sample forecast, one line of condition icon and temperature each; dimmed while the weather is off. */
class WeatherCardBinder(private val manager: WeatherManager, private val enabled: Boolean) : (LocationCallback, View) -> Unit {
    override fun invoke(dialog: LocationCallback, view: View) {
        val list = view as LinearLayout
        list.alpha = if (enabled) 1f else 0.5f
        for (item in manager.forecastItems) {
            list.addView(TextView(view.context).apply {
                text = item.temperature
                setCompoundDrawablesRelativeWithIntrinsicBounds(item.iconRes, 0, 0, 0)
            })
        }
    }
}
