package app.launcher;

/** Logs events through its host. */
public final class EventService {
    public final EventHost host;

    public EventService(EventHost host) {
        this.host = host;
    }
}
