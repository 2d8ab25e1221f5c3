package dralalio.launcher.shortcut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.IPinItemRequest;
import android.content.pm.LauncherApps;
import android.content.pm.PackageInfo;
import android.content.pm.ShortcutInfo;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.launcher.AppComponent;
import app.launcher.LauncherItem;
import app.launcher.ShortcutItem3;
import dralalio.launcher.R;
import dralalio.launcher.core.LauncherApplication;
import dralalio.launcher.ui.HomeActivity;

@RunWith(RobolectricTestRunner.class)
public class AddItemActivityTest {
    /** An app's published shortcut asked to be pinned: Cancel adds nothing, OK puts it on home. */
    @Test
    public void pinRequestConfirmedWithOkEndsOnHome() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(HomeActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup();
        AppComponent component = LauncherApplication.getAppComponent(app);
        LauncherApps launcherApps = app.getSystemService(LauncherApps.class);

        PackageInfo chatApp = new PackageInfo();
        chatApp.packageName = "com.example.chat";
        shadowOf(app.getPackageManager()).installPackage(chatApp);
        Context chat = app.createPackageContext("com.example.chat", 0);
        ShortcutInfo info = new ShortcutInfo.Builder(chat, "ann").setShortLabel("Chat with Ann")
                .setIntent(new Intent(Intent.ACTION_VIEW)).setActivity(new ComponentName(chat, "com.example.chat.Main")).build();
        shadowOf(launcherApps).addDynamicShortcut(info);
        settle();

        // The system's side of the request: accepting pins the shortcut for the launcher.
        IPinItemRequest inner = (IPinItemRequest) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{IPinItemRequest.class},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "isValid": return true;
                        case "getShortcutInfo": return info;
                        case "accept":
                            info.addFlags(ShortcutInfo.FLAG_PINNED);
                            launcherApps.pinShortcuts("com.example.chat", Collections.singletonList("ann"), Process.myUserHandle());
                            return true;
                        default: return null;
                    }
                });
        Intent pin = new Intent(LauncherApps.ACTION_CONFIRM_PIN_SHORTCUT).putExtra(LauncherApps.EXTRA_PIN_ITEM_REQUEST,
                new LauncherApps.PinItemRequest(inner, LauncherApps.PinItemRequest.REQUEST_TYPE_SHORTCUT));

        AddItemActivity cancelled = Robolectric.buildActivity(AddItemActivity.class, pin).setup().get();
        cancelled.getWindow().getDecorView().findViewById(R.id.negative_button).performClick();
        settle();
        assertTrue(cancelled.isFinishing());
        assertEquals(Collections.emptyList(), homeShortcuts(component));

        AddItemActivity confirmed = Robolectric.buildActivity(AddItemActivity.class, pin).setup().get();
        View ok = confirmed.getWindow().getDecorView().findViewById(R.id.positive_button);
        ok.performClick();
        settle();
        assertTrue(confirmed.isFinishing());
        assertEquals(Collections.singletonList("Chat with Ann"), homeShortcuts(component));
    }

    private static List<String> homeShortcuts(AppComponent component) {
        return component.getItemStore().getItems().stream().filter(it -> it instanceof ShortcutItem3)
                .map(it -> String.valueOf(((LauncherItem) it).getLabel())).collect(Collectors.toList());
    }

    /** Lets the main looper, its delayed posts (the 1 s shortcut batch) and the IO work run. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(20);
        }
    }
}
