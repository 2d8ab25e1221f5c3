package app.launcher

/** The clock header's weather and agenda: builds their updater and receiver, and hands each change to [onChange] (the clock tile rebinds). */
class AgendaState(component: AppComponent) {
    @JvmField var onChange: Runnable? = null
    internal val weather = WeatherLocationUpdater(this, component)
    @JvmField val calendar = CalendarEventReceiver(this, component)

    fun refresh() { onChange?.run() }
    fun refreshAgenda() { onChange?.run() }
}
