package app.launcher

import dralalio.launcher.R

/** The clock header's options sheet: events at a glance or the weather, each opening its own dialog. */
class OptionsDialog(private val host: AppComponent) {
    fun show(queue: Boolean = false) = host.dialogManager.showSheet<Int>(queue) {
        setTitle(R.string.pref_category_home_widget)
        addItem(0, R.string.pref_calendar_home_events)
        addItem(1, R.string.pref_weather)
        selectionListener { picked ->
            if (picked.first() == 0) host.calendarEvents.showAtAGlanceDialog() else host.weatherSettings.showWeatherInfoDialog()
        }
    }

    companion object {
        /** Mask bit 1 gives queue its default, false. */
        @JvmStatic fun show(dialog: OptionsDialog, queue: Boolean, mask: Int) = dialog.show(mask and 1 == 0 && queue)
    }
}
