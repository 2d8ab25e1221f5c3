/*
 * Runs the home and settings activities in one Robolectric app. A chat app is installed and pinned
 * as a favourite through the FavouritesTest helpers, and a notification is handed straight to the
 * NotificationListener service. The favourite tile's label is then read from the laid-out home
 * list. The dot setting is switched off through the settings UI, and the same home activity's
 * label is read again.
 */
package app.launcher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.os.Looper;
import android.os.Process;
import android.preference.PreferenceManager;
import android.service.notification.StatusBarNotification;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import dralalio.launcher.R;
import dralalio.launcher.core.LauncherApplication;
import dralalio.launcher.notification.NotificationListener;
import dralalio.launcher.settings.SettingsActivity;
import dralalio.launcher.ui.HomeActivity;

@RunWith(RobolectricTestRunner.class)
public class NotificationDotsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** A favourite whose app posts a notification shows a dot; the Features screen's switch (NOTIFICATION_DOTS) turns the dots off. */
    @Test
    public void dotsFollowTheSetting() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AppComponent component = LauncherApplication.getAppComponent(home);
        TestApps.install(app, "com.example.chat");
        FavouritesTest.openFavourites(home, component);
        FavouritesTest.tap(home.findViewById(R.id.home_list), 0);
        // Goes back to the home screen, where the favourite tile is built from the item just
        // picked.
        component.itemController.show(component.itemController.getHomeScreen());
        TestApps.settle();

        // setupService only creates the service, so onListenerConnected is called by hand, as the
        // system would on binding, before anything is posted.
        NotificationListener listener = Robolectric.setupService(NotificationListener.class);
        listener.onListenerConnected();
        // The arguments are: package, op package, id 7, no tag, uid 10123, initial pid 0, the
        // notification, the user, no override group key, and the post time.
        listener.onNotificationPosted(new StatusBarNotification("com.example.chat", "com.example.chat", 7, null, 10123, 0,
                new Notification.Builder(app, "chat").setSmallIcon(android.R.drawable.ic_dialog_info).setContentTitle("Ann").build(),
                Process.myUserHandle(), null, System.currentTimeMillis()), null);
        TestApps.settle();
        // The dot shows as " •" appended to the tile's label.
        assertEquals("com.example.chat •", label(home));

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        click(settings, "Features");
        click(settings, "Embedded notifications");
        // The boolean is boxed and compared as a Boolean; the default true means only a stored
        // false passes.
        assertEquals(false, PreferenceManager.getDefaultSharedPreferences(app).getBoolean("dralalio.launcher.key.NOTIFICATION_DOTS", true));
        assertEquals("com.example.chat", label(home));
    }

    /**
     * Clicks a settings row by its title. findViewsWithText matches case-insensitively on
     * contained text, and the first match is used.
     */
    private static void click(SettingsActivity settings, String title) {
        ArrayList<View> found = new ArrayList<>();
        settings.getWindow().getDecorView().findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
        // found.get(0) throws if no view shows the title. The climb stops at the RecyclerView's
        // direct child, the row that takes the click.
        View row = found.get(0);
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        row.performClick();
        // Idling the main looper runs the work the click posted before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The favourite tile's label as home shows it. */
    private static String label(HomeActivity home) {
        // The list is laid out again so that view holders exist for the current items.
        RecyclerView list = home.findViewById(R.id.home_list);
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        TileAdapter adapter = (TileAdapter) list.getAdapter();
        // Walks the adapter's items and returns the label of the first FAVOURITE tile.
        for (int i = 0; i < adapter.getItemCount(); i++)
            if (adapter.items.get(i) instanceof HomeInfoHsi && ((HomeInfoHsi) adapter.items.get(i)).type() == HsiOrder.FAVOURITE)
                return String.valueOf(((BaseTileViewHolder) list.findViewHolderForAdapterPosition(i)).labelView.getText());
        // Null means home shows no favourite tile.
        return null;
    }
}
