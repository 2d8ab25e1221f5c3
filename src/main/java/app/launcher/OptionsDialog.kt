package app.launcher

import dralalio.launcher.R

/** The clock header's options sheet: events at a glance or the weather, each opening its own dialog, the widget picker, or removing the home widget or swapping it with the clock. */
class OptionsDialog(private val host: AppComponent) {
    fun show(queue: Boolean = false) = host.dialogManager.showSheet<Int>(queue) {
        setTitle(R.string.pref_category_home_widget)
        addItem(0, R.string.pref_calendar_home_events)
        addItem(1, R.string.pref_weather)
        addItem(2, R.string.widget_add)
        val widget = host.repository.widgetSlot.currentWidget()
        if (widget != null) addItem(3, R.string.widget_remove)
        if (widget != null) addItem(4, R.string.widget_swap_clock)
        selectionListener { picked ->
            when (picked.first()) {
                0 -> host.calendarEvents.showAtAGlanceDialog()
                1 -> host.weatherSettings.showWeatherInfoDialog()
                2 -> host.itemController.show(WidgetPickerPage(host))
                4 -> SwapClockWidgetToggle(host.itemController.homeScreen).invoke(null, null)
                else -> widget?.removeFromContainer(host)
            }
        }
    }

    companion object {
        /** Mask bit 1 gives queue its default, false. */
        @JvmStatic fun show(dialog: OptionsDialog, queue: Boolean, mask: Int) = dialog.show(mask and 1 == 0 && queue)
    }
}
