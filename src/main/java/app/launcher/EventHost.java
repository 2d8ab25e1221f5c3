package app.launcher;

/** Sends the events its session creates to the program's analytics. */
public final class EventHost {
    public final EventSession session;
    public final Analytics analytics;

    public EventHost(EventSession session, Analytics analytics) {
        this.session = session;
        this.analytics = analytics;
    }

    /** Logs event; name is the event it reports on. */
    public void logEvent(EventBundle event, String name) {
        analytics.logEvent(event.type, event.toBundle(name));
    }
}
