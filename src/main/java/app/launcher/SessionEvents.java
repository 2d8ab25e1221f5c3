package app.launcher;

import java.util.ArrayList;
import java.util.List;

/** Tells its listeners when the active media session changes (MediaSessions). */
public final class SessionEvents {
    public final List<Listener> listeners = new ArrayList<>();

    public interface Listener {
        void onActiveSessionChanged(MediaSessions.Session session);
    }
}
