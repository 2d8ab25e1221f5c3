package app.launcher;

import android.os.Bundle;

/** One analytics event: its type, what it is about, its parameters, origin and time. */
public final class EventBundle {
    public final String name;
    public final String type;
    public final Bundle params;
    public final String origin;
    public final long timeMillis;

    public EventBundle(String name, String type, Bundle params, String origin, long timeMillis) {
        this.name = name;
        this.type = type;
        this.params = params;
        this.origin = origin;
        this.timeMillis = timeMillis;
    }

    /** The parameters as logged, with the event named by about, the origin and the time. */
    public Bundle toBundle(String about) {
        Bundle out = new Bundle(params);
        out.putString("event", about);
        out.putString("origin", origin);
        out.putLong("time", timeMillis);
        return out;
    }
}
