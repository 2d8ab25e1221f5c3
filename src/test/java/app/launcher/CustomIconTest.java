/*
 * Drives the home activity's icon picker. openPicker installs a test icon pack holding mailIcon
 * and selects it in preferences. It then installs one app, opens that app's details dialog from
 * the drawer and taps the dialog's icon to show a CustomIconItem page. One test clicks the first
 * pack icon and checks alpha's icon. The other binds a tile to another icon and then back, and
 * checks the tile shows the mail icon once pending loads finish.
 */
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
    /**
     * The drawable handed to the installed pack; assertSame checks that this very object becomes
     * the app's icon.
     */
    private final Drawable mailIcon = new ColorDrawable(Color.RED);

    /**
     * Set by openPicker to the app item behind the details dialog, then checked after an icon is
     * picked.
     */
    private LauncherItem alpha;

    @Test
    public void pickedPackIconBecomesTheAppsIcon() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        row(activity, openPicker(activity)).performClick();
        TestApps.settle();
        assertTrue(alpha.getHasIcon());
        assertSame(mailIcon, alpha.getIcon());
    }

    /** A picker tile rebound to the icon it shows keeps it when the load that a bind to another icon started ends later. */
    @Test
    public void aReboundPickerTileKeepsItsIcon() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AppComponent component = LauncherApplication.getAppComponent(activity);
        int at = openPicker(activity);
        CustomIconItem picker = (CustomIconItem) component.itemController.checkedNode;
        android.view.View view = row(activity, at);
        TestApps.settle();
        BaseTileViewHolder tile = (BaseTileViewHolder) ((RecyclerView) activity.findViewById(R.id.home_list)).getChildViewHolder(view);
        ImageItemBinder mail = (ImageItemBinder) picker.children.get(at);
        // Binding the tile to a chat icon first starts a load for that icon, and rebinding it to
        // mail right after means that load may finish last.
        new ImageItemBinder(component, picker, new IconEntry("chat", "Chat icon", "chat_icon", IconPackTest.CHAT_ICON)).bindView(tile);
        mail.bindView(tile);
        TestApps.settle();
        // The tile must show the picker's cached mail icon, not the chat icon from the earlier
        // bind.
        assertSame(picker.getCachedIcon(mail.getItem().getImageId()), tile.iconView.getDrawable());
    }

    /** With the pack chosen, the details dialog of the drawer's app alpha › its icon: the picker shows; returns its first icon's position. */
    private int openPicker(HomeActivity activity) {
        IconPackTest.installPack(app, mailIcon);
        AppComponent component = LauncherApplication.getAppComponent(activity);
        // commit writes the pack choice synchronously, before the drawer and dialog read it.
        component.preferences.edit().putString("dralalio.launcher.key.ICON_PACK_PACKAGE", PACK).commit();
        TestApps.install(app, "com.example.alpha");
        component.itemController.show(component.itemController.getAppDrawerPage());
        TestApps.settle();
        // Long-clicking the drawer row at position 1 opens the details dialog, whose presenter
        // gives the app item stored in alpha.
        row(activity, 1).performLongClick();
        TestApps.settle();
        alpha = ((DialogState) component.dialogManager.getCurrent().getValue()).presenter.getAsItem();
        android.view.ViewGroup dialog = (android.view.ViewGroup) activity.findViewById(R.id.header_text_view).getParent();
        while (dialog.findViewById(R.id.icon_image_view) == null) dialog = (android.view.ViewGroup) dialog.getParent();
        dialog.findViewById(R.id.icon_image_view).performClick();
        TestApps.settle();
        CustomIconItem picker = (CustomIconItem) component.itemController.checkedNode;
        int at = 0;
        while (!(picker.children.get(at) instanceof ImageItemBinder)) at++;
        return at;
    }

    private static android.view.View row(HomeActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.home_list);
        // Measuring and laying out at 1080 by 1920 makes the list create holders for the visible
        // positions; a position with no holder gives null, and reading its itemView then throws.
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
