package app.launcher;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import androidx.recyclerview.widget.RecyclerView;

import java.io.StringReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import dralalio.launcher.R;
import dralalio.launcher.core.LauncherApplication;
import dralalio.launcher.ui.HomeActivity;

/** With an icon pack chosen, the details dialog's icon opens the pack's icons; the one picked becomes that app's icon. */
@RunWith(RobolectricTestRunner.class)
public class CustomIconTest {
    private static final String PACK = "com.example.pack";
    private final Application app = RuntimeEnvironment.getApplication();
    private final Drawable mailIcon = new ColorDrawable(Color.RED);

    /** The pack's resources: its xml files list one drawable, mail_icon. */
    private final class PackResources extends Resources {
        PackResources() {
            super(app.getAssets(), app.getResources().getDisplayMetrics(), app.getResources().getConfiguration());
        }

        @Override
        public int getIdentifier(String name, String type, String pkg) {
            return type.equals("xml") ? 1 : name.equals("mail_icon") ? 2 : 0;
        }

        @Override
        public XmlResourceParser getXml(int id) {
            try {
                XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
                parser.setInput(new StringReader("<resources><item drawable=\"mail_icon\"/></resources>"));
                return (XmlResourceParser) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{XmlResourceParser.class}, (proxy, method, args) -> {
                    try {
                        return XmlPullParser.class.getMethod(method.getName(), method.getParameterTypes()).invoke(parser, args);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                });
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public Drawable getDrawable(int id, Theme theme) {
            return id == 2 ? mailIcon : null;
        }
    }

    @Test
    public void pickedPackIconBecomesTheAppsIcon() {
        PackageInfo info = new PackageInfo();
        info.packageName = PACK;
        shadowOf(app.getPackageManager()).installPackage(info);
        ShadowPackageManager.resources.put(PACK, new PackResources());
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AppComponent component = LauncherApplication.getAppComponent(activity);
        component.preferences.edit().putString("dralalio.launcher.key.ICON_PACK_PACKAGE", PACK).commit();
        TestApps.install(app, "com.example.alpha");
        component.itemController.show(component.itemController.getToolbarItem());
        TestApps.settle();
        row(activity, 1).performLongClick();
        TestApps.settle();
        LauncherItem alpha = ((DialogState) component.dialogManager.getCurrent().getValue()).presenter.getAsItem();
        android.view.ViewGroup dialog = (android.view.ViewGroup) activity.findViewById(R.id.header_text_view).getParent();
        while (dialog.findViewById(R.id.icon_image_view) == null) dialog = (android.view.ViewGroup) dialog.getParent();
        dialog.findViewById(R.id.icon_image_view).performClick();
        TestApps.settle();
        CustomIconItem picker = (CustomIconItem) component.itemController.checkedNode;
        int at = 0;
        while (!(picker.children.get(at) instanceof ImageItemBinder)) at++;
        row(activity, at).performClick();
        TestApps.settle();
        assertTrue(alpha.getHasIcon());
        assertSame(mailIcon, alpha.getIcon());
    }

    private static android.view.View row(HomeActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.home_list);
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
