/*
 * Drives the notification listener by hand under Robolectric while a home activity is running, and
 * checks where a notification from a fake chat package shows up. It appears in the text of the
 * history and log commands typed into the drawer search, and as a home list tile that can be
 * opened or swiped away. The post helper puts each notification in the shadow's active list before
 * calling onNotificationPosted, so a later cancel through the listener has something to remove.
 * Each UI step is followed by settle.
 */
package dralalio.launcher.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Person;
import android.app.RemoteInput;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import app.launcher.ReplyItem;
import app.launcher.TileAdapter;
import dralalio.launcher.R;
import dralalio.launcher.core.LauncherApplication;
import dralalio.launcher.ui.HomeActivity;

// Native graphics: the tile's text is precomputed, and only native paints compare for that.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class NotificationListenerTest {
    /** Another app's notification reaches the listener (access granted) and the typed "/dumpne" history lists it. */
    @Test
    public void postedNotificationIsListedInTheHistory() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup().get();
        // setupService creates the service but nothing connects it, so onListenerConnected is
        // called directly before any post.
        NotificationListener listener = Robolectric.setupService(NotificationListener.class);
        listener.onListenerConnected();

        Notification notification = new Notification.Builder(app, "chat").setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle("Ann").setContentText("See you at noon").build();
        // Unlike the post helper, this sends the notification without adding it to the shadow's
        // active list, and the history still lists it.
        listener.onNotificationPosted(new StatusBarNotification("com.example.chat", "com.example.chat", 7, null, 10123, 0,
                notification, Process.myUserHandle(), null, System.currentTimeMillis()), null);

        TextView message = typeCommand(home, "/dumpne");
        // The dialog text doubles as the failure message; history entries read package - title:
        // text.
        assertTrue(String.valueOf(message.getText()), message.getText().toString().contains("com.example.chat - Ann: See you at noon"));
    }

    /** The typed "/notifications" log lists each active notification's package, title, text, priority, category and flags. */
    @Test
    public void notificationLogHoldsTheFields() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup().get();
        NotificationListener listener = Robolectric.setupService(NotificationListener.class);
        listener.onListenerConnected();
        // The message category is the constant "msg" and auto-cancel sets a flag; the log prints
        // them as the cat line and an auto_cancel line.
        post(listener, 7, new Notification.Builder(app, "chat").setSmallIcon(android.R.drawable.ic_dialog_info).setContentTitle("Ann")
                .setContentText("See you at noon").setCategory(Notification.CATEGORY_MESSAGE).setAutoCancel(true).build());
        String log = typeCommand(home, "/notifications").getText().toString();
        // Priority is never set, so the default 0 is logged; the text appears in the header line
        // and again as its own text line.
        assertTrue(log, log.contains("com.example.chat - Ann - See you at noon\nprio: 0\nhas low priority: false\ncat: msg\ntext: See you at noon\n"));
        assertTrue(log, log.contains("\nandroid.title: Ann\n") && log.contains("\nauto_cancel\n"));
    }

    /** Types the debug command into the search (opened by the app drawer's search button); returns the dialog's text. */
    private static TextView typeCommand(HomeActivity home, String command) throws InterruptedException {
        // The drawer opens through the item controller's home screen rather than a tap on a view;
        // its search field is toolbar_text.
        LauncherApplication.getAppComponent(home).itemController.getHomeScreen().onAppDrawerClicked();
        settle();
        EditText search = home.findViewById(R.id.toolbar_text);
        search.setText(command);
        // Settling after setText lets the text change take effect before the search action submits
        // it.
        settle();
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        // The dialog's sheet is the last view on the screen (home's notification tiles use the same text id).
        android.view.ViewGroup screen = home.findViewById(android.R.id.content);
        return screen.getChildAt(screen.getChildCount() - 1).findViewById(R.id.content_text_view);
    }

    /** A chat's message shows as a home tile (app name, time, sender, messages, an action chip and the reply choices); a tap opens it and cancels it (auto-cancel), a swipe dismisses another through the listener. */
    @Test
    public void postedNotificationShowsAsAHomeTile() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup().get();
        NotificationListener listener = Robolectric.setupService(NotificationListener.class);
        listener.onListenerConnected();

        PendingIntent open = PendingIntent.getActivity(app, 0, new Intent("com.example.chat.OPEN"), PendingIntent.FLAG_IMMUTABLE);
        Person ann = new Person.Builder().setName("Ann").setKey("ann").build();
        // The two messages from Ann, at times 1 and 2, are what the tile joins with a newline;
        // Reply carries the Yes and No choices, Mark read carries none.
        Notification chat = new Notification.Builder(app, "chat").setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle("Ann").setShowWhen(true).setContentIntent(open).setAutoCancel(true)
                .setStyle(new Notification.MessagingStyle(new Person.Builder().setName("Me").build()).addMessage("hi", 1, ann).addMessage("See you at noon", 2, ann))
                .addAction(new Notification.Action.Builder(null, "Reply", open).addRemoteInput(new RemoteInput.Builder("text").setChoices(new CharSequence[]{"Yes", "No"}).build()).build())
                .addAction(new Notification.Action.Builder(null, "Mark read", open).build()).build();
        // The app info under the android.appInfo extra gives the tile its app name, Chat, from
        // nonLocalizedLabel.
        ApplicationInfo chatApp = new ApplicationInfo();
        chatApp.packageName = "com.example.chat";
        chatApp.nonLocalizedLabel = "Chat";
        chat.extras.putParcelable("android.appInfo", chatApp);
        StatusBarNotification posted = post(listener, 7, chat);

        TileAdapter.NotificationTileViewHolder tile = tile(home);
        assertEquals("Chat", tile.appNameText.getText().toString());
        assertEquals(TextView.VISIBLE, tile.timeText.getVisibility());
        assertEquals("Ann", tile.titleView.getText().toString());
        assertEquals("hi\nSee you at noon", tile.contentTextView.getText().toString());
        // Three chips: the plain Mark read action first, then the Reply action's two choices;
        // Reply itself gets no chip.
        assertEquals(3, tile.chipGroup.getChildCount());
        assertEquals("Mark read Yes No", ((TextView) tile.chipGroup.getChildAt(0)).getText() + " " + ((TextView) tile.chipGroup.getChildAt(1)).getText() + " " + ((TextView) tile.chipGroup.getChildAt(2)).getText());

        // The click starts the content intent and, with auto-cancel, cancels through the listener,
        // which empties the active list.
        tile.itemView.performClick();
        assertEquals("com.example.chat.OPEN", shadowOf((android.app.Application) app).getNextStartedActivity().getAction());
        assertEquals(0, listener.getActiveNotifications().length);
        // The test delivers the removal callback itself; once it settles, no ReplyItem holder
        // remains.
        listener.onNotificationRemoved(posted, null);
        settle();
        assertEquals(null, tile(home));

        post(listener, 8, new Notification.Builder(app, "chat").setSmallIcon(android.R.drawable.ic_dialog_info).setContentTitle("Bob").setContentText("Lunch?").build());
        // The swipe callback is read from ItemTouchHelper's private mCallback field, so swipes are
        // sent as calls instead of touch gestures.
        ItemTouchHelper.Callback swipes = ReflectionHelpers.getField(home.dragController.dragHelper, "mCallback");
        RecyclerView list = home.findViewById(R.id.home_list);
        // A notification tile moves only sideways: no drag directions, swipe left or right.
        assertEquals(ItemTouchHelper.Callback.makeMovementFlags(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT), swipes.getMovementFlags(list, tile(home)));
        // A left swipe on Bob's tile dismisses it through the listener and clears the active list.
        swipes.onSwiped(tile(home), ItemTouchHelper.LEFT);
        assertEquals(0, listener.getActiveNotifications().length);
    }

    /**
     * Only the id and post time change between calls; the returned record lets a test send
     * onNotificationRemoved later.
     */
    private static StatusBarNotification post(NotificationListener listener, int id, Notification notification) throws InterruptedException {
        StatusBarNotification sbn = new StatusBarNotification("com.example.chat", "com.example.chat", id, null, 10123, 0,
                notification, Process.myUserHandle(), null, System.currentTimeMillis());
        shadowOf(listener).addActiveNotification(sbn);
        listener.onNotificationPosted(sbn, null);
        settle();
        return sbn;
    }

    /** The home list's notification tile, or null. */
    private static TileAdapter.NotificationTileViewHolder tile(HomeActivity home) {
        RecyclerView list = home.findViewById(R.id.home_list);
        // Measuring and laying out at 1080 by 1920 makes the list bind holders;
        // findViewHolderForAdapterPosition gives null for a position with no laid-out view.
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        TileAdapter adapter = (TileAdapter) list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Only the first ReplyItem counts; with none, or none laid out, the result is null.
            if (adapter.items.get(i) instanceof ReplyItem) return (TileAdapter.NotificationTileViewHolder) list.findViewHolderForAdapterPosition(i);
        }
        return null;
    }

    private static void settle() throws InterruptedException {
        // Ten rounds of 100 ms virtual time and 20 ms real sleep add up to one second on the main
        // looper and about 200 ms of wall time, which gives other threads a chance to run.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }
}
