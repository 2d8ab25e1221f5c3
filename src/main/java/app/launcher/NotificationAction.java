package app.launcher;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.RemoteInput;
import android.graphics.drawable.Drawable;

/** An action chip of a notification tile: its label, icon and the intent it sends. */
public final class NotificationAction {
    public final Notification.Action action;
    public final CharSequence label;
    public final Drawable icon;
    public final PendingIntent intent;
    public final RemoteInput remoteInput;

    public NotificationAction(Notification.Action action, CharSequence label, Drawable icon, PendingIntent intent, RemoteInput remoteInput) {
        this.action = action;
        this.label = label;
        this.icon = icon;
        this.intent = intent;
        this.remoteInput = remoteInput;
    }

    public static final Companion Companion = new Companion();

    public static final class Companion {
        /** Null for an action without a label or an intent. */
        public NotificationAction fromAction(Notification.Action action) {
            if (action == null || action.title == null || action.title.length() == 0 || action.actionIntent == null) return null;
            return new NotificationAction(action, action.title, null, action.actionIntent, null);
        }
    }
}
