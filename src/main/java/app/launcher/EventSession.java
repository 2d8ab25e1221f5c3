package app.launcher;

/** One analytics session: its event logger and its clock settings. */
public final class EventSession {
    public final EventLogger logger = new EventLogger();
    public final EventClock config;

    public EventSession(EventClock config) {
        this.config = config;
    }

    public EventLogger getLogger() {
        return logger;
    }
}
