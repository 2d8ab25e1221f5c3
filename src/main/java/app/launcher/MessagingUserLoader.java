/*
 * Finds the user's own sender in a notification's extras, as a Kotlin function with no arguments,
 * so each invoke reads the extras again.
 */
package app.launcher;

import android.app.Person;
import android.os.Build;
import android.os.Bundle;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/** The user's own sender of a messaging-style notification ("android.messagingUser", else "android.selfDisplayName"), or null. */
public final class MessagingUserLoader extends Lambda<MessageSender> implements Function0<MessageSender> {
    private final Bundle extras;

    public MessagingUserLoader(Bundle extras) {
        // The arity passed to Lambda: zero arguments.
        super(0);
        this.extras = extras;
    }

    @Override
    public MessageSender invoke() {
        // Before API 28 the Person is skipped; only the display name is read.
        Person user = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? extras.getParcelable("android.messagingUser") : null;
        if (user != null) return MessageSender.of(user);
        CharSequence name = extras.getCharSequence("android.selfDisplayName");
        return name != null ? new MessageSender(null, name, null) : null;
    }
}
