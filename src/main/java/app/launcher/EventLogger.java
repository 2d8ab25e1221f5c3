package app.launcher;

import android.os.Bundle;

/** Makes the events of an analytics session. */
public final class EventLogger {
    /** An event of the given type about name; the two flags are not used here. */
    public EventBundle createEvent(String name, String type, Bundle params, String origin, long timeMillis, boolean flag1, boolean flag2) {
        return new EventBundle(name, type, params == null ? new Bundle() : new Bundle(params), origin, timeMillis);
    }
}
