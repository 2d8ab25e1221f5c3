/*
 * Fakes an icon pack by installing a bare package and registering PackResources for it with
 * Robolectric's package manager, then checks three readers of it. ExternalIconPack maps a
 * component to a drawable through the appfilter XML, IconSource emits the pack's icons and
 * categories as a flow that the test collects with runBlocking, and AdaptiveIconShapeManager
 * switches to the pack once it is chosen. The pack resolves names to the fixed ids 1 to 3 and
 * serves both XML files from strings, through a parser proxied onto XmlPullParser.
 */
package app.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.StringReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.flow.FlowKt;

import dralalio.launcher.core.LauncherApplication;

/** An icon pack installed as another app: its appfilter maps an app's activity to a drawable, its drawable.xml lists its icons. */
@RunWith(RobolectricTestRunner.class)
public class IconPackTest {
    static final String PACK = "com.example.pack";
    /** A drawable of the pack that its lists don't name. */
    static final int CHAT_ICON = 4;
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * One instance per test, so assertSame proves a lookup returned this very drawable through the
     * pack.
     */
    private final Drawable mailIcon = new ColorDrawable(Color.RED);

    /** The pack's resources: res/xml/appfilter and one drawable, as the pack's APK would hold them. */
    private static final class PackResources extends Resources {
        private final Drawable mailIcon;

        PackResources(Context context, Drawable mailIcon) {
            // Built on the app's own assets, metrics and configuration; only the overridden
            // lookups answer for the pack.
            super(context.getAssets(), context.getResources().getDisplayMetrics(), context.getResources().getConfiguration());
            this.mailIcon = mailIcon;
        }

        @Override
        public int getIdentifier(String name, String type, String pkg) {
            // Names resolve only within PACK and any unknown name gives 0, which Resources uses
            // for not found; the ids are 1 for the appfilter XML, 3 for the drawable list and 2
            // for mail_icon, so "gone" and CHAT_ICON's drawable have no name.
            if (!PACK.equals(pkg)) return 0;
            if (type.equals("xml")) return name.equals("appfilter") ? 1 : name.equals("drawable") ? 3 : 0;
            return type.equals("drawable") && name.equals("mail_icon") ? 2 : 0;
        }

        @Override
        public XmlResourceParser getXml(int id) {
            try {
                XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
                // Id 1 gets the appfilter, mapping one activity of com.example.mail to mail_icon;
                // any other id gets the list with a Mail category followed by two items.
                parser.setInput(new StringReader(id == 1
                        ? "<resources><item component=\"ComponentInfo{com.example.mail/com.example.mail.Main}\" drawable=\"mail_icon\"/></resources>"
                        : "<resources><category title=\"Mail\"/><item drawable=\"mail_icon\"/><item drawable=\"gone\"/></resources>"));
                // XmlResourceParser is an interface, so a proxy forwards each call to the
                // XmlPullParser method with the same name and parameter types.
                return (XmlResourceParser) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{XmlResourceParser.class},
                        (proxy, method, args) -> {
                            try {
                                Method m = XmlPullParser.class.getMethod(method.getName(), method.getParameterTypes());
                                return m.invoke(parser, args);
                            } catch (InvocationTargetException e) {
                                // Unwrapping makes the parser's own exceptions, such as
                                // XmlPullParserException, what the caller sees.
                                throw e.getCause();
                            }
                        });
            } catch (Exception e) {
                // Checked setup failures are rethrown unchecked, since getXml cannot declare them.
                throw new IllegalStateException(e);
            }
        }

        @Override
        public Drawable getDrawable(int id, Theme theme) {
            // Only ids 2 and CHAT_ICON have drawables; any other id gives null.
            return id == 2 ? mailIcon : id == CHAT_ICON ? new ColorDrawable(Color.BLUE) : null;
        }
    }

    /** Installs the pack PACK, whose one icon is [mailIcon]. */
    static void installPack(Context context, Drawable mailIcon) {
        PackageInfo info = new PackageInfo();
        info.packageName = PACK;
        shadowOf(context.getPackageManager()).installPackage(info);
        // The shadow package manager hands out these resources when PACK's resources are looked
        // up.
        ShadowPackageManager.resources.put(PACK, new PackResources(context, mailIcon));
    }

    private void installPack() {
        installPack(context, mailIcon);
    }

    @Test
    public void packGivesItsIconForAMappedActivityOnly() throws Exception {
        installPack();
        ExternalIconPack pack = ExternalIconPack.Companion.create(context, PACK);
        // Only the exact activity in the appfilter is mapped; another activity of the same app
        // gets null.
        assertSame(mailIcon, pack.getIcon(new ComponentName("com.example.mail", "com.example.mail.Main")));
        assertNull(pack.getIcon(new ComponentName("com.example.mail", "com.example.mail.Other")));
    }

    @Test
    public void pickerListsThePackIconsByCategory() throws Exception {
        installPack();
        IconSource source = new IconSource(context, PACK);
        // The flow is collected to completion on a blocking coroutine, so events holds everything
        // it emitted, in order.
        List<?> events = (List<?>) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> FlowKt.toList(source.sectionsFlow(), new ArrayList<IconSource.Event>(), (Continuation) cont));
        // Two events: the flat list of items first, then the categories.
        assertEquals(2, events.size());
        IconEntry entry = ((IconSource.Event.Items) events.get(0)).getItems().get(0);
        // The label comes from the drawable name mail_icon.
        assertEquals("Mail icon", entry.getLabel());
        IconSection mail = ((IconSource.Event.Categories) events.get(1)).getItems().get(0);
        assertEquals("Mail", mail.getName());
        // Two items follow the Mail category but only one is listed; "gone" gets no id from
        // getIdentifier.
        assertEquals(1, mail.getItems().size());
        // The entry's image id leads back to the same drawable object.
        assertSame(mailIcon, source.getIcon(entry.getImageId()));
    }

    @Test
    public void choosingAnInstalledPackMakesItTheIconPack() {
        installPack();
        AppComponent host = LauncherApplication.getAppComponent(context);
        AdaptiveIconShapeManager manager = new AdaptiveIconShapeManager(context, host.preferences, host);
        // A fresh manager starts without a pack, so the later result comes from setIconPack.
        assertNull(manager.getIconPackResources());
        manager.setIconPack(host, new IconPackInfo(PACK, "Example pack"));
        // Idling the main looper runs work setIconPack posted there before the pack is read.
        shadowOf(Looper.getMainLooper()).idle();
        IconPack pack = manager.getIconPackResources();
        assertTrue(pack instanceof ExternalIconPack);
        assertSame(mailIcon, pack.getIcon(new ComponentName("com.example.mail", "com.example.mail.Main")));
    }
}
