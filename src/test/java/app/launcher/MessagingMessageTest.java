/*
 * Builds a real MessagingStyle notification and parses it the way the tile does. The
 * "android.messages" parcelables go to MessagingMessage, and the extras go to MessagingUserLoader
 * for the device user.
 */
package app.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Notification;
import android.app.Person;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The messages of a messaging-style notification, as the tile's text and summary read them. */
@RunWith(RobolectricTestRunner.class)
public class MessagingMessageTest {
    @Test
    public void readsMessagesSendersAndTheUser() {
        Context context = RuntimeEnvironment.getApplication();
        Person ann = new Person.Builder().setName("Ann").setKey("ann").build();
        Notification n = new Notification.Builder(context, "chat").setSmallIcon(android.R.drawable.sym_def_app_icon)
                .setStyle(new Notification.MessagingStyle(new Person.Builder().setName("Me").build())
                        .addMessage("hi", 1, ann).addMessage("yo", 2, (Person) null))
                .build();
        // MessagingStyle stores its messages as a parcelable array under the "android.messages"
        // extras key, in the order they were added.
        List<MessagingMessage> messages = MessagingMessage.Companion.fromParcelables(n.extras.getParcelableArray("android.messages"));
        assertEquals(2, messages.size());
        assertEquals("hi", messages.get(0).text.toString());
        assertEquals("ann", messages.get(0).sender.key.toString());
        assertEquals("Ann", messages.get(0).sender.name.toString());
        // A message added with a null Person comes back with a null sender, not an empty one.
        assertNull(messages.get(1).sender);
        // The user "Me" is read from the style's user in the extras, not from any message.
        assertEquals("Me", new MessagingUserLoader(n.extras).invoke().name.toString());
    }
}
