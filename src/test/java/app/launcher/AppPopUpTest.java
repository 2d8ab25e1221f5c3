package app.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import dralalio.launcher.R;
import dralalio.launcher.core.LauncherApplication;
import dralalio.launcher.ui.HomeActivity;

/** A long-press on a drawer app opens its details dialog (its options); from there its pop-up, rename, hiding and uninstall. */
@RunWith(RobolectricTestRunner.class)
public class AppPopUpTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private HomeActivity activity;
    private AppComponent component;

    /** The details dialog's first row opens the app's pop-up. */
    @Test
    public void longPressOpensTheOptionsAndTheirPopUpRow() {
        longPress("com.example.alpha");
        assertEquals("com.example.alpha", ((DialogState) component.dialogManager.getCurrent().getValue()).presenter.getAsItem().getLabel());
        row(R.id.recycler_view, 0).performClick();
        TestApps.settle();
        AppPopUp popUp = (AppPopUp) component.dialogManager.getCurrent().getValue();
        assertEquals("com.example.alpha", popUp.item.getLabel());
    }

    /** The pop-up's shortcut rows are the app's shortcuts as the shortcut controller lists them: the few by rank, the first nearest the app (last). */
    @Test
    public void popUpListsTheAppsShortcutsByRank() throws Exception {
        android.content.pm.ShortcutInfo ann = TestApps.chatShortcut(app);
        android.content.Context chat = app.createPackageContext("com.example.chat", 0);
        android.content.pm.ShortcutInfo bob = new android.content.pm.ShortcutInfo.Builder(chat, "bob").setShortLabel("Chat with Bob").setRank(1)
                .setIntent(new android.content.Intent(android.content.Intent.ACTION_VIEW)).setActivity(ann.getActivity()).build();
        for (android.content.pm.ShortcutInfo shortcut : new android.content.pm.ShortcutInfo[] {ann, bob})
            shadowOf(app.getSystemService(android.content.pm.LauncherApps.class)).addDynamicShortcut(shortcut);
        longPress("com.example.chat");
        TestApps.settleShortcutBatch();
        row(R.id.recycler_view, 0).performClick();
        TestApps.settle();
        AppPopUp popUp = (AppPopUp) component.dialogManager.getCurrent().getValue();
        List<String> labels = new ArrayList<>();
        for (LauncherItem shortcut : popUp.notificationItems) labels.add(shortcut.getLabel());
        // Bob ranks 1, Ann has no rank (the last): Bob, the first, is last, nearest the app
        assertEquals(List.of("Chat with Ann", "Chat with Bob"), labels);
    }

    /** A name typed in the dialog's header becomes the app's label in the drawer, whose shown tile reads it at once. */
    @Test
    public void renameInDetailsShowsInTheDrawer() {
        longPress("com.example.alpha");
        rename("Beta");
        TestApps.settleUntil(() -> drawer().contains("Beta"));
        assertFalse(drawer().contains("com.example.alpha"));
        RecyclerView list = activity.findViewById(R.id.home_list);
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        assertEquals("Beta", ((BaseTileViewHolder) list.findViewHolderForAdapterPosition(1)).titleView.getText().toString());
    }

    /** An edited name swaps the dialog's info button for the restore button; restoring swaps them back, and a second edit shows restore again. */
    @Test
    public void renameSwapsInfoAndRestoreButtonsEachTime() {
        longPress("com.example.alpha");
        EditText name = activity.findViewById(R.id.header_text_view);
        View info = activity.findViewById(R.id.info_button);
        View restore = activity.findViewById(R.id.restore_button);
        name.requestFocus();
        LookSettingsTest.settle();
        name.setText("Renamed");
        LookSettingsTest.settle();
        assertEquals(View.GONE, info.getVisibility());
        restore.performClick();
        LookSettingsTest.settle();
        assertEquals(View.VISIBLE, info.getVisibility());
        assertEquals(1f, info.getAlpha(), 0f);
        assertEquals(View.INVISIBLE, restore.getVisibility());
        name.setText("Renamed again");
        LookSettingsTest.settle();
        assertEquals(View.VISIBLE, restore.getVisibility());
        assertEquals(1f, restore.getAlpha(), 0f);
    }

    /** A favourite renamed in its details dialog shows the new name on home after the first rename, and its own label again after an empty one. */
    @Test
    public void renamedFavouriteShowsItsNewNameOnHome() {
        activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        component = LauncherApplication.getAppComponent(activity);
        TestApps.install(app, "com.example.alpha");
        FavouritesTest.openFavourites(activity, component);
        FavouritesTest.tap(activity.findViewById(R.id.home_list), 0);
        for (String name : new String[] {"Talk Radio", ""}) {
            component.itemController.show(component.itemController.getAppDrawerPage());
            TestApps.settle();
            row(R.id.home_list, 1).performLongClick();
            TestApps.settle();
            rename(name);
            String shown = name.isEmpty() ? "com.example.alpha" : name;
            TestApps.settleUntil(() -> drawer().contains(shown));
            component.itemController.show(component.itemController.getHomeScreen());
            TestApps.settle();
            assertEquals(shown, homeTile().titleView.getText().toString());
        }
    }

    /** The shown tile of home's first favourite. */
    private BaseTileViewHolder homeTile() {
        return LookSettingsTest.favouriteTiles(component, activity).get(0);
    }

    /** Types the name into the open details dialog's header and confirms it. */
    private void rename(String name) {
        EditText header = activity.findViewById(R.id.header_text_view);
        header.requestFocus();
        TestApps.settle();
        header.setText(name);
        header.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
    }

    /** Confirmed removal from the app list hides the app: out of the drawer, on the hidden-apps page; a tap there brings it back. */
    @Test
    public void removeFromAppListHidesAndTheHiddenPageUnhides() {
        longPress("com.example.alpha");
        row(R.id.recycler_view, 1).performClick();
        TestApps.settle();
        View positive = activity.findViewById(R.id.positive_button);
        assertFalse(positive.isEnabled());
        ((CheckBox) activity.findViewById(R.id.check_box)).setChecked(true);
        positive.performClick();
        TestApps.settleUntil(() -> !drawer().contains("com.example.alpha"));
        assertFalse(drawer().contains("com.example.alpha"));

        component.hiddenApps.startOptimizing();
        TestApps.settleUntil(() -> component.itemController.checkedNode.children.stream().anyMatch(c -> c instanceof BlacklistEntryItem));
        List<BaseItem> page = component.itemController.checkedNode.children;
        int at = 0;
        while (!(page.get(at) instanceof BlacklistEntryItem)) at++;
        assertEquals("com.example.alpha", ((BlacklistEntryItem) page.get(at)).item.getLabel());
        row(R.id.home_list, at).performClick();
        TestApps.settle();
        component.itemController.show(component.itemController.getAppDrawerPage());
        component.itemController.getAppDrawerPage().refresh();
        TestApps.settleUntil(() -> drawer().contains("com.example.alpha"));
        assertTrue(drawer().contains("com.example.alpha"));
    }

    /** The uninstall row asks the system to delete the app's package. */
    @Test
    public void uninstallRowAsksToDeleteThePackage() {
        longPress("com.example.alpha");
        row(R.id.recycler_view, 2).performClick();
        TestApps.settle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, started.getAction());
        assertEquals("com.example.alpha", started.getData().getSchemeSpecificPart());
    }

    /** A favourite shortcut on home: its details offer the removal from the favourites, which the confirmation carries out. */
    @Test
    public void removeFromFavouritesTakesTheShortcutOffHome() throws Exception {
        activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        component = LauncherApplication.getAppComponent(activity);
        ShortcutEntity row = new ShortcutEntity();
        row.id = 7;
        row.packageName = "com.example.alpha";
        row.shortcutId = row.shortId = "bob";
        row.title = "Call Bob";
        row.intentUris = "";
        StoredShortcutItem bob = new StoredShortcutItem(component, row);
        kotlinx.coroutines.BuildersKt.runBlocking(kotlin.coroutines.EmptyCoroutineContext.INSTANCE,
                (scope, done) -> component.getItemStore().transaction(t -> t.setPinned(bob, true), done));
        component.itemController.show(component.itemController.checkedNode);
        TestApps.settle();
        RecyclerView home = activity.findViewById(R.id.home_list);
        home.measure(1080, 1920);
        home.layout(0, 0, 1080, 1920);
        int at = 0;
        while (!(component.itemController.checkedNode.children.get(at) instanceof ClickableItem)
                || ((ClickableItem) component.itemController.checkedNode.children.get(at)).getItem() != bob) at++;
        home.findViewHolderForAdapterPosition(at).itemView.performLongClick();
        TestApps.settle();
        row(R.id.recycler_view, 0).performClick();
        TestApps.settle();
        ((CheckBox) activity.findViewById(R.id.check_box)).setChecked(true);
        activity.findViewById(R.id.positive_button).performClick();
        TestApps.settle();
        assertFalse(component.getItemStore().getItems().contains(bob));
    }

    private void longPress(String pkg) {
        activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        component = LauncherApplication.getAppComponent(activity);
        TestApps.install(app, pkg);
        component.itemController.show(component.itemController.getAppDrawerPage());
        TestApps.settle();
        RecyclerView list = activity.findViewById(R.id.home_list);
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(1).itemView.performLongClick();
        TestApps.settle();
    }

    private View row(int listId, int position) {
        RecyclerView rows = activity.findViewById(listId);
        rows.measure(1080, 1920);
        rows.layout(0, 0, 1080, 1920);
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    private List<String> drawer() {
        List<String> shown = new ArrayList<>();
        for (BaseItem child : component.itemController.getAppDrawerPage().children)
            if (child instanceof DrawerItem) shown.add(((DrawerItem) child).item.getLabel());
        return shown;
    }
}
