/*
 * Builds NotificationEntry objects directly from StatusBarNotifications, with no listener or
 * activity. A ChannelConfig carries the channel importance. The tests check importanceLevel,
 * isSortedBefore and the texts from getTexts.
 */
package app.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Person;
import android.content.Context;
import android.os.Process;
import android.service.notification.StatusBarNotification;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules a notification tile rests on: its importance level, its sort order and the texts it shows. */
@RunWith(RobolectricTestRunner.class)
public class NotificationEntryTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Every case starts with the title "Ann" and the text "See you", so cases differ only by what
     * they add.
     */
    private Notification.Builder builder() {
        return new Notification.Builder(context, "c").setSmallIcon(android.R.drawable.ic_dialog_info).setContentTitle("Ann").setContentText("See you");
    }

    /**
     * Only the channel importance varies between entries. The post time is always 0, so the
     * later-post ordering checked below comes from setWhen.
     */
    private NotificationEntry entry(Notification n, int importance) {
        StatusBarNotification sbn = new StatusBarNotification("com.example.chat", "com.example.chat", n.hashCode(), null, 10123, 0,
                n, Process.myUserHandle(), null, 0);
        return new NotificationEntry(context, sbn, new ChannelConfig(importance, true, false, null, Collections.emptyList(), Collections.emptyList()), Collections.emptyList());
    }

    /** Messages rank 3, plain ones 2, low-priority categories, ongoing ones and min-importance channels 1, other templates 0; higher channel importance sorts first, then the sort key, then (with the same key or none) the level and the later post. */
    @Test
    public void importanceAndSortOrder() {
        int normal = NotificationManager.IMPORTANCE_DEFAULT;
        // At default importance: message category gives 3, plain gives 2, promo category or
        // ongoing gives 1, and a custom-view style gives 0.
        assertEquals(3, entry(builder().setCategory(Notification.CATEGORY_MESSAGE).build(), normal).importanceLevel);
        assertEquals(2, entry(builder().build(), normal).importanceLevel);
        assertEquals(1, entry(builder().setCategory(Notification.CATEGORY_PROMO).build(), normal).importanceLevel);
        assertEquals(1, entry(builder().setOngoing(true).build(), normal).importanceLevel);
        // The same plain notification drops from 2 to 1 when its channel is at IMPORTANCE_MIN.
        assertEquals(1, entry(builder().build(), NotificationManager.IMPORTANCE_MIN).importanceLevel);
        assertEquals(0, entry(builder().setStyle(new Notification.DecoratedCustomViewStyle()).build(), normal).importanceLevel);

        // Channel importance wins over the sort key: a HIGH entry without a key comes before a
        // DEFAULT entry with key "a".
        assertTrue(entry(builder().build(), NotificationManager.IMPORTANCE_HIGH).isSortedBefore(entry(builder().setSortKey("a").build(), normal)));
        // Sort keys compare as strings, so "a" comes before "b".
        assertTrue(entry(builder().setSortKey("a").build(), normal).isSortedBefore(entry(builder().setSortKey("b").build(), normal)));
        // An entry with a sort key comes before one without.
        assertTrue(entry(builder().setSortKey("b").build(), normal).isSortedBefore(entry(builder().build(), normal)));
        // Two identical entries are not sorted before each other, so the relation is strict.
        assertFalse(entry(builder().build(), normal).isSortedBefore(entry(builder().build(), normal)));
        // With no keys, a message at level 3 comes before a plain entry at level 2.
        assertTrue(entry(builder().setCategory(Notification.CATEGORY_MESSAGE).build(), normal).isSortedBefore(entry(builder().build(), normal)));
        // At the same level, the later when (2000) comes before the earlier one (1000).
        assertTrue(entry(builder().setWhen(2000).build(), normal).isSortedBefore(entry(builder().setWhen(1000).build(), normal)));
    }

    /** A messaging notification shows its conversation and its last message with the sender; other texts show only at high importance. */
    @Test
    public void extractedTexts() {
        Person ann = new Person.Builder().setName("Ann").build();
        // A group conversation titled "Lunch" with messages "hi" then "yo" from Ann.
        NotificationTextExtractor chat = entry(builder().setStyle(new Notification.MessagingStyle(new Person.Builder().setName("Me").build())
                .setConversationTitle("Lunch").setGroupConversation(true).addMessage("hi", 1, ann).addMessage("yo", 2, ann)).build(), NotificationManager.IMPORTANCE_DEFAULT).getTexts();
        // The title is null, and the text is the conversation title plus the last message only:
        // "Lunch\nAnn: yo". "hi" is dropped.
        assertNull(chat.title);
        assertEquals("Lunch\nAnn: yo", chat.text);

        // At default importance, a plain notification keeps its title but its text is empty.
        assertEquals("Ann", entry(builder().build(), NotificationManager.IMPORTANCE_DEFAULT).getTexts().title);
        assertEquals("", entry(builder().build(), NotificationManager.IMPORTANCE_DEFAULT).getTexts().text);
        // With the message category, the text shows and ends with a trailing newline.
        assertEquals("See you\n", entry(builder().setCategory(Notification.CATEGORY_MESSAGE).build(), NotificationManager.IMPORTANCE_DEFAULT).getTexts().text);
    }
}
