package dralalio.launcher.notification;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import dralalio.launcher.R;
import dralalio.launcher.core.LauncherApplication;
import dralalio.launcher.ui.HomeActivity;

@RunWith(RobolectricTestRunner.class)
public class NotificationListenerTest {
    /** Another app's notification reaches the listener (access granted) and the typed "/dumpne" history lists it. */
    @Test
    public void postedNotificationIsListedInTheHistory() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup().get();
        NotificationListener listener = Robolectric.setupService(NotificationListener.class);
        listener.onListenerConnected();

        Notification notification = new Notification.Builder(app, "chat").setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle("Ann").setContentText("See you at noon").build();
        listener.onNotificationPosted(new StatusBarNotification("com.example.chat", "com.example.chat", 7, null, 10123, 0,
                notification, Process.myUserHandle(), null, System.currentTimeMillis()), null);

        // The app drawer's search button opens the search, where "/dumpne" is typed.
        LauncherApplication.getAppComponent(home).itemController.getHomeScreen().onAppDrawerClicked();
        settle();
        EditText search = home.findViewById(R.id.toolbar_text);
        search.setText("/dumpne");
        settle();
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        TextView message = home.findViewById(R.id.content_text_view);
        assertTrue(String.valueOf(message.getText()), message.getText().toString().contains("com.example.chat - Ann: See you at noon"));
    }

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }
}
