/*
 * A Runnable that builds one event from the host session's logger. The event is tagged "_err" and
 * "auto" and stamped with the current time. It is then handed, with its name, to the host's
 * logEvent.
 */
package app.launcher;

import android.os.Bundle;

import java.util.Objects;

public final class LogErrorEventRunnable implements Runnable {
    public final EventService service;
    public final String eventName;
    public final Bundle params;

    public LogErrorEventRunnable(EventService eventService, String eventName, Bundle bundle) {
        this.service = eventService;
        this.eventName = eventName;
        this.params = bundle;
    }

    @Override
    public final void run() {
        EventLogger logger = service.host.session.getLogger();
        // Throws NullPointerException before any event is built if the session has no config.
        Objects.requireNonNull(this.service.host.session.config);
        EventBundle event = logger.createEvent(eventName, "_err", params, "auto", System.currentTimeMillis(), false, false);
        this.service.host.logEvent(event, this.eventName);
    }
}
