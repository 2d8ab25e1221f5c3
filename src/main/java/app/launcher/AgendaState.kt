package app.launcher

/** The clock header's weather and agenda: builds their updater and receiver, and hands each change to [onChange] (the clock tile rebinds). */
class AgendaState(private val component: AppComponent) {
    @JvmField var onChange: Runnable? = null
    internal val weather = WeatherLocationUpdater(this, component)
    @JvmField val calendar = CalendarEventReceiver(this, component)

    fun refresh() { onChange?.run() }
    fun refreshAgenda() { onChange?.run() }

    /** Whether the header shows the calendar's events. */
    val enabled get() = component.preferences.getBoolean("dralalio.launcher.key.CALENDAR_EVENTS_ENABLED", false)

    /** The agenda line: the current events while enabled, else the date. */
    val agendaText: CharSequence get() = calendar.eventWindow?.takeIf { enabled }?.text ?: component.clockSource().agendaText

    val weatherState get() = weather.shownState

    /** Opens the calendar at the start of the shown event, or at now. */
    fun open() {
        val intent = calendar.eventWindow?.let { component.calendarEvents.buildViewTimeIntent(it.events[0].begin) }
            ?: component.calendarEvents.buildViewTimeIntent()
        component.context.startActivity(intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
