/*
 * Turns the message bundles of a messaging-style notification into MessagingMessage values with
 * text, sender, attachment uri and mime type. Companion.fromParcelables keeps the array's order
 * and builds each sender from a Person on API 28 and later, else from a plain name.
 */
package app.launcher;

import android.app.Person;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/** One message of a messaging-style notification, read from its bundle in "android.messages". */
public final class MessagingMessage {
    public final CharSequence text;
    public final MessageSender sender;
    public final Uri uri;
    public final String mimeType;

    public MessagingMessage(CharSequence text, MessageSender sender, Uri uri, String mimeType) {
        this.text = text;
        this.sender = sender;
        this.uri = uri;
        this.mimeType = mimeType;
    }

    public static final Companion Companion = new Companion();

    public static final class Companion {
        /** The messages in their order; entries that are not bundles or have no text are left out. */
        public List<MessagingMessage> fromParcelables(Parcelable[] parcelables) {
            // The capacity is the input length, an upper bound because entries may be skipped; a
            // null array throws here.
            List<MessagingMessage> messages = new ArrayList<>(parcelables.length);
            for (Parcelable parcelable : parcelables) {
                if (!(parcelable instanceof Bundle)) continue;
                Bundle bundle = (Bundle) parcelable;
                CharSequence text = bundle.getCharSequence("text");
                if (text == null) continue;
                MessageSender sender = null;
                // The Person extra is read only from API 28 on; earlier, or when it is missing,
                // the plain "sender" name is tried.
                Person person = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? bundle.getParcelable("sender_person") : null;
                if (person != null) {
                    sender = MessageSender.of(person);
                } else if (bundle.getCharSequence("sender") != null) {
                    // A name-only sender has a null key and icon; with no name either, sender
                    // stays null.
                    sender = new MessageSender(null, bundle.getCharSequence("sender"), null);
                }
                // A missing "uri" or "type" extra leaves that field null.
                messages.add(new MessagingMessage(text, sender, bundle.getParcelable("uri"), bundle.getString("type")));
            }
            return messages;
        }
    }
}
