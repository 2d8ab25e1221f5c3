package app.launcher;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.RemoteInput;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.List;

/** The inline reply of a notification: the action with a free-form input, and the choices shown as chips. */
public final class ReplyAction {
    public final NotificationEntry entry;
    public final NotificationAction notificationAction;
    public final Notification.Action action;
    public final PendingIntent intent;
    public final RemoteInput input;
    public final List<CharSequence> choices;

    public ReplyAction(NotificationEntry entry, NotificationAction notificationAction, Notification.Action action,
                       PendingIntent intent, RemoteInput input, List<CharSequence> choices) {
        this.entry = entry;
        this.notificationAction = notificationAction;
        this.action = action;
        this.intent = intent;
        this.input = input;
        this.choices = choices;
    }

    /** Sends the text as the input's result; false when the app cancelled the intent. */
    public boolean send(Context context, CharSequence text) {
        Intent data = new Intent().addFlags(Intent.FLAG_RECEIVER_FOREGROUND);
        Bundle results = new Bundle();
        results.putCharSequence(input.getResultKey(), text);
        RemoteInput.addResultsToIntent(new RemoteInput[]{input}, data, results);
        try {
            intent.send(context, 0, data);
            return true;
        } catch (PendingIntent.CanceledException e) {
            return false;
        }
    }
}
