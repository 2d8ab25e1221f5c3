package app.launcher;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import androidx.recyclerview.widget.RecyclerView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import dralalio.launcher.R;
import dralalio.launcher.core.LauncherApplication;
import dralalio.launcher.ui.HomeActivity;

/** With an icon pack chosen, the details dialog's icon opens the pack's icons; the one picked becomes that app's icon. */
@RunWith(RobolectricTestRunner.class)
public class CustomIconTest {
    private static final String PACK = IconPackTest.PACK;
    private final Application app = RuntimeEnvironment.getApplication();
    private final Drawable mailIcon = new ColorDrawable(Color.RED);

    @Test
    public void pickedPackIconBecomesTheAppsIcon() {
        IconPackTest.installPack(app, mailIcon);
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
