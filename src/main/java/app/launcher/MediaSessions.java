/*
 * Tracks other apps' media sessions through MediaSessionManager, using the notification listener's
 * component to read them. The constructor registers for changes to the session list and reads the
 * current list at once. Each list change moves a playback callback onto the new controllers. List
 * changes and callback events both run update, which tells the session listeners only when the
 * chosen session differs.
 */
package app.launcher;

import android.content.ComponentName;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.MediaSessionManager;
import android.media.session.PlaybackState;

import java.util.ArrayList;
import java.util.List;

import dralalio.launcher.core.LauncherApplication;
import dralalio.launcher.notification.NotificationListener;

/**
 * The media sessions of other apps, read with the listener's notification access. The active one is
 * the first session, in the system's order, that is not stopped and has a media notification.
 */
public final class MediaSessions implements MediaSessionManager.OnActiveSessionsChangedListener {
    private final NotificationListener listener;
    private final MediaSessionManager manager;
    /**
     * A private copy of the last list, so the callback is later unregistered from exactly these
     * controllers.
     */
    private List<MediaController> controllers = new ArrayList<>();
    public Session activeSession;

    private final MediaController.Callback callback = new MediaController.Callback() {
        @Override
        public void onPlaybackStateChanged(PlaybackState state) {
            update();
        }

        @Override
        public void onSessionDestroyed() {
            update();
        }
    };

    public MediaSessions(NotificationListener listener) {
        this.listener = listener;
        this.manager = listener.getSystemService(MediaSessionManager.class);
        ComponentName name = new ComponentName(listener, NotificationListener.class);
        manager.addOnActiveSessionsChangedListener(this, name);
        onActiveSessionsChanged(manager.getActiveSessions(name));
    }

    @Override
    public void onActiveSessionsChanged(List<MediaController> list) {
        // Unregistering from the old controllers first keeps a controller that stays in the new
        // list from being registered twice. A null list counts as empty.
        for (MediaController controller : controllers) controller.unregisterCallback(callback);
        controllers = list != null ? new ArrayList<>(list) : new ArrayList<>();
        for (MediaController controller : controllers) controller.registerCallback(callback);
        update();
    }

    /** Finds the active session again and tells AppComponent.sessionEvents when it changed. */
    public void update() {
        Session next = null;
        for (int i = 0; i < controllers.size() && next == null; i++) {
            MediaController controller = controllers.get(i);
            PlaybackState state = controller.getPlaybackState();
            int s = state != null ? state.getState() : PlaybackState.STATE_NONE;
            // Every other state passes, and a session with no media notification entry is also
            // passed over. For example, with A stopped, B playing with a notification and C
            // paused, B is chosen at position 1.
            if (s == PlaybackState.STATE_NONE || s == PlaybackState.STATE_STOPPED || s == PlaybackState.STATE_ERROR) continue;
            NotificationEntry entry = listener.findMediaEntry(controller.getSessionToken());
            if (entry != null) next = new Session(controller, entry, i);
        }
        Session old = activeSession;
        activeSession = next;
        // Counts as a change when exactly one side is null, when the token differs, or when the
        // notifications fail isSameAs. Two nulls are no change.
        boolean changed = next == null ? old != null
                : old == null || !next.token.equals(old.token) || !next.notificationInfo.isSameAs(old.notificationInfo);
        if (changed) {
            // The listeners are copied first, so a listener that adds or removes listeners does
            // not disturb this loop.
            for (SessionEvents.Listener l : new ArrayList<>(LauncherApplication.getAppComponent(listener).sessionEvents.listeners)) {
                l.onActiveSessionChanged(next);
            }
        }
    }

    public void release() {
        manager.removeOnActiveSessionsChangedListener(this);
        // Null unregisters every callback and empties the list. The update that follows then
        // clears activeSession and tells the listeners if a session was set.
        onActiveSessionsChanged(null);
    }

    /** A playing (or paused) session and its media notification. */
    public static final class Session {
        public final MediaController controller;
        public final MediaSession.Token token;
        public final NotificationEntry notificationInfo;
        /** The session's place in the system's order of active sessions. */
        public final int position;

        public Session(MediaController controller, NotificationEntry notificationInfo, int position) {
            this.controller = controller;
            this.token = controller.getSessionToken();
            this.notificationInfo = notificationInfo;
            this.position = position;
        }
    }
}
