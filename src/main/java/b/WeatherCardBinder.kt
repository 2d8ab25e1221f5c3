/*
 * Binds the weather dialog's preview into a LinearLayout content view: one text row per forecast
 * item, then a row naming the current units. Tapping the units row opens a sheet offering metric
 * and imperial, and the pick goes to MetricUnitsSetter with the manager.
 */
package b

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.launcher.ContentDialogPresenter
import app.launcher.MetricUnitsSetter
import app.launcher.addItem
import app.launcher.selectionListener
import dralalio.launcher.R

/** The weather dialog's preview: the sample forecast, one line of condition icon and temperature each, dimmed while the weather is off; then the units, which a tap lets the user choose. */
class WeatherCardBinder(private val manager: WeatherManager, private val enabled: Boolean) : (ContentDialogPresenter, View) -> Unit {
    override fun invoke(dialog: ContentDialogPresenter, view: View) {
        val list = view as LinearLayout
        // Half opacity marks the preview as inactive while the weather is off, but the rows stay
        // shown.
        list.alpha = if (enabled) 1f else 0.5f
        for (item in manager.forecastItems) {
            list.addView(TextView(view.context).apply {
                text = item.temperature
                // The icon goes on the start side, which is the right side in right-to-left
                // layouts.
                setCompoundDrawablesRelativeWithIntrinsicBounds(item.iconRes, 0, 0, 0)
            })
        }
        list.addView(TextView(view.context).apply {
            text = context.getString(if (manager.isMetricUnits) R.string.weather_units_metric else R.string.weather_units_imperial)
            setOnClickListener {
                manager.dependencies.dialogManager.showSheet<Boolean> {
                    setTitle(R.string.weather_units)
                    addItem(true, R.string.weather_units_metric)
                    addItem(false, R.string.weather_units_imperial)
                    // The current unit is marked when the sheet opens.
                    applySelection(manager.isMetricUnits)
                    selectionListener(dismissOnPick = true, listener = { picked: Collection<Boolean> -> MetricUnitsSetter(manager).invoke(picked) })
                }
            }
        })
    }
}
