/*
 * Sends a notification action's pending intent on a tap. The AtomicBoolean held by the content
 * serves as a lock, so only one send runs at a time. A cancelled intent shows a toast instead.
 */
package app.launcher;

import android.app.PendingIntent;
import android.view.View;
import android.widget.Toast;

import java.util.concurrent.atomic.AtomicBoolean;

import dralalio.launcher.R;

/** Sends a notification action once (the content's pending flag keeps a second tap from sending it again). */
public final class ActionChipClickListener implements View.OnClickListener {
    private final NotificationEntry entry;
    private final NotificationAction action;
    private final NotificationContent content;

    public ActionChipClickListener(NotificationEntry entry, NotificationAction action, NotificationContent content, AppComponent owner) {
        this.entry = entry;
        this.action = action;
        this.content = content;
    }

    @Override
    public void onClick(View view) {
        AtomicBoolean pending = (AtomicBoolean) content.pendingFlag.getValue();
        // compareAndSet claims the flag atomically. A tap during another send, or on an action
        // without an intent, returns without sending.
        if (action.intent == null || !pending.compareAndSet(false, true)) return;
        try {
            action.intent.send();
        } catch (PendingIntent.CanceledException e) {
            Toast.makeText(entry.context, R.string.error_app_not_available, Toast.LENGTH_SHORT).show();
        } finally {
            // Released in finally, so success and cancellation both reopen the chip.
            pending.set(false);
        }
    }
}
