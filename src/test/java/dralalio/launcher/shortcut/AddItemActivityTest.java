/*
 * Plays a shortcut pin request from both sides. A dynamic proxy answers as the system's
 * IPinItemRequest, and AddItemActivity is started twice with the same confirm-pin intent, once
 * answered with Cancel and once with OK. In between, the home shortcuts are read through the app
 * component.
 */
package dralalio.launcher.shortcut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.IPinItemRequest;
import android.content.pm.LauncherApps;
import android.content.pm.ShortcutInfo;
import android.os.Process;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.launcher.AppComponent;
import app.launcher.TestApps;
import dralalio.launcher.R;
import dralalio.launcher.core.LauncherApplication;
import dralalio.launcher.ui.HomeActivity;

@RunWith(RobolectricTestRunner.class)
public class AddItemActivityTest {
    /** An app's published shortcut asked to be pinned: Cancel adds nothing, OK puts it on home. */
    @Test
    public void pinRequestConfirmedWithOkEndsOnHome() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // A home activity is started before anything else; the component read next is the one that
        // home shortcuts are checked through.
        Robolectric.buildActivity(HomeActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup();
        AppComponent component = LauncherApplication.getAppComponent(app);
        LauncherApps launcherApps = app.getSystemService(LauncherApps.class);

        ShortcutInfo info = TestApps.chatShortcut(app);
        // The chat shortcut is published as a dynamic shortcut, and its batch settles before any
        // request is built.
        shadowOf(launcherApps).addDynamicShortcut(info);
        TestApps.settleShortcutBatch();

        // The system's side of the request: accepting pins the shortcut for the launcher.
        IPinItemRequest inner = (IPinItemRequest) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{IPinItemRequest.class},
                (proxy, method, args) -> {
                    // The proxy answers by method name: it reports valid, returns the chat
                    // shortcut and accepts; any other method gets null.
                    switch (method.getName()) {
                        case "isValid": return true;
                        case "getShortcutInfo": return info;
                        case "accept":
                            // Accepting marks the info pinned and pins id ann for the chat package
                            // through LauncherApps.
                            info.addFlags(ShortcutInfo.FLAG_PINNED);
                            launcherApps.pinShortcuts("com.example.chat", Collections.singletonList("ann"), Process.myUserHandle());
                            return true;
                        default: return null;
                    }
                });
        Intent pin = new Intent(LauncherApps.ACTION_CONFIRM_PIN_SHORTCUT).putExtra(LauncherApps.EXTRA_PIN_ITEM_REQUEST,
                new LauncherApps.PinItemRequest(inner, LauncherApps.PinItemRequest.REQUEST_TYPE_SHORTCUT));

        AddItemActivity cancelled = Robolectric.buildActivity(AddItemActivity.class, pin).setup().get();
        // Cancel finishes the activity and leaves home with no shortcuts.
        cancelled.getWindow().getDecorView().findViewById(R.id.negative_button).performClick();
        TestApps.settleShortcutBatch();
        assertTrue(cancelled.isFinishing());
        assertEquals(Collections.emptyList(), TestApps.homeShortcuts(component));

        AddItemActivity confirmed = Robolectric.buildActivity(AddItemActivity.class, pin).setup().get();
        // The same intent, confirmed with OK, puts the shortcut on home under its label Chat with
        // Ann.
        confirmed.getWindow().getDecorView().findViewById(R.id.positive_button).performClick();
        TestApps.settleShortcutBatch();
        assertTrue(confirmed.isFinishing());
        assertEquals(Collections.singletonList("Chat with Ann"), TestApps.homeShortcuts(component));
    }
}
