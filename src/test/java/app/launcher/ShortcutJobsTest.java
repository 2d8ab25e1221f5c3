/*
 * Tests stored-shortcut work from the launcher's start: creating folders from Settings, restoring
 * a shortcut its app had disabled, and adding a shortcut returned by a shortcut config activity.
 * Each test builds HomeActivity and reads state from its AppComponent: the item store, preferences
 * and the Room shortcut table. The stored helper reads a ShortcutEntity on a one-off executor
 * thread and waits for it. ShadowShortcutStarts records shortcut starts, so the tests can count
 * taps that actually started a shortcut.
 */
package app.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ShortcutInfo;
import android.os.Looper;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLauncherApps;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import dralalio.launcher.R;
import dralalio.launcher.core.LauncherApplication;
import dralalio.launcher.settings.SettingsActivity;
import dralalio.launcher.ui.HomeActivity;

/** Stored shortcuts' jobs from the launcher's start: folders, a disabled shortcut's restore. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowShortcutStarts.class)
public class ShortcutJobsTest {
    /**
     * The application context, used for strings, colours and system services.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /** Settings › Features › the pop-up explanation's "create folder" puts a folder on home; each new folder takes the next colour. */
    @Test
    public void folderCreatedFromSettingsCyclesColours() throws Exception {
        // View models are reset before any activity is built, as SesameTest does before each
        // Settings screen.
        LookSettingsTest.freshViewModels();
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        AppComponent component = LauncherApplication.getAppComponent(home.get());
        // Home is paused and stopped before Settings starts, as when the user leaves home.
        home.pause().stop();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        LookSettingsTest.tap(settings, "Features");
        // Two passes, and each one opens the explanation and confirms with its positive button, so
        // two folders are created.
        for (int i = 0; i < 2; i++) {
            LookSettingsTest.tapLow(settings, app.getString(R.string.pop_up_explanation_title));
            settings.findViewById(R.id.positive_button).performClick();
            LookSettingsTest.settle();
        }
        // Only StoredShortcutItem entries are kept, in item-store order. That order pairs folder 0
        // with colour variant a and folder 1 with variant b.
        List<StoredShortcutItem> folders = component.getItemStore().getItems().stream().filter(it -> it instanceof StoredShortcutItem)
                .map(it -> (StoredShortcutItem) it).collect(Collectors.toList());
        assertEquals(2, folders.size());
        assertEquals("Folder", folders.get(0).getLabel().toString());
        // The created-folder count preference now reads 2, one for each pass.
        assertEquals(2, component.preferences.getInt("dralalio.launcher.key.CREATED_FOLDER_COUNT", 0));
        int[] colours = {R.color.folder_color_variant_a, R.color.folder_color_variant_b};
        for (int i = 0; i < 2; i++)
            assertEquals(ContextCompat.getColor(app, colours[i]), stored(component, folders.get(i)).tintColor);
    }

    /** A pinned shortcut its app disabled: a tap on home says it is not available; once the app enables it again, a tap restores its stored copy and the next tap starts it. */
    @Test
    public void disabledShortcutToastsThenRestores() throws Exception {
        // Cleared so that the start count below covers only this test.
        ShadowShortcutStarts.started.clear();
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AppComponent component = LauncherApplication.getAppComponent(activity);
        TestApps.publishPinnedChatShortcut(app);
        // The shadow's static list of published shortcuts. The disabled flag is added to the
        // published object itself.
        List<ShortcutInfo> published = ReflectionHelpers.getStaticField(ShadowLauncherApps.class, "shortcuts");
        published.get(0).addFlags(ShortcutInfo.FLAG_DISABLED);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the shortcut batch waits 1 s
        // Waits until the disabled shortcut has been stored as the single home item.
        TestApps.settleUntil(() -> component.getItemStore().getItems().size() == 1);

        RecyclerView list = activity.findViewById(R.id.home_list);
        StoredShortcutTest.row(list, "Chat with Ann").performClick();
        TestApps.settle();
        assertEquals(app.getString(R.string.error_shortcut_not_available), ShadowToast.getTextOfLatestToast());
        // The refused tap recorded no start.
        assertTrue(ShadowShortcutStarts.started.isEmpty());

        // The flag is cleared on the same published object, so the next tap sees the shortcut
        // enabled again.
        published.get(0).clearFlags(ShortcutInfo.FLAG_DISABLED);
        StoredShortcutTest.row(list, "Chat with Ann").performClick();
        StoredShortcutItem ann = (StoredShortcutItem) component.getItemStore().getItems().get(0);
        // Bit 8 is the stored disabled flag, as ShortcutFactoryTest's flag list states; the wait
        // ends once the restore has cleared it.
        TestApps.settleUntil(() -> (stored(component, ann).flags & 8) == 0);
        assertEquals(0, stored(component, ann).flags & 8); // the stored copy is enabled again
        TestApps.settle();
        StoredShortcutTest.row(list, "Chat with Ann").performClick(); // the tile took the enabled state: a tap starts it
        TestApps.settle();
        // Exactly one start after three taps. The first tap was refused and the second restored
        // the copy without recording a start, so only the third started the shortcut.
        assertEquals(1, ShadowShortcutStarts.started.size());
    }

    /** An app's shortcut config activity is listed on the favourites page: ticking it starts it, and the shortcut it returns goes on home. */
    @Test
    public void aShortcutConfigActivityFromTheFavouritesPageEndsOnHome() throws Exception {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        AppComponent component = LauncherApplication.getAppComponent(home);
        TestApps.install(app, "com.example.alpha");
        android.content.pm.LauncherActivityInfo notes = TestApps.activity(app, "com.example.notes", "NewNote");
        shadowOf(app.getSystemService(android.content.pm.LauncherApps.class)).addShortcutConfigActivity(android.os.Process.myUserHandle(), notes);
        FavouritesTest.openFavourites(home, component);
        // The favourites page rows. The loop below stops at the first row whose wrapped item is a
        // ShortcutProviderItem.
        List<BaseItem> rows = component.itemController.checkedNode.children;
        int at = 0;
        while (!(((TouchBoundsToggleItem) rows.get(at)).item instanceof ShortcutProviderItem)) at++;
        FavouritesTest.tap(home.findViewById(R.id.home_list), at);

        // The tap starts an activity for a result: ACTION_CREATE_SHORTCUT sent to the notes
        // activity's component.
        android.content.Intent asked = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(android.content.Intent.ACTION_CREATE_SHORTCUT, asked.getAction());
        assertEquals(notes.getComponentName(), asked.getComponent());
        // The reply uses the INSTALL_SHORTCUT form: a VIEW intent as the shortcut intent and "New
        // note" as its name.
        android.content.Intent shortcut = new android.content.Intent("com.android.launcher.action.INSTALL_SHORTCUT")
                .putExtra(android.content.Intent.EXTRA_SHORTCUT_INTENT, new android.content.Intent(android.content.Intent.ACTION_VIEW))
                .putExtra(android.content.Intent.EXTRA_SHORTCUT_NAME, "New note");
        // Delivered as a RESULT_OK reply to the same request intent.
        shadowOf(home).receiveResult(asked, android.app.Activity.RESULT_OK, shortcut);
        TestApps.settleUntil(() -> component.getItemStore().getItems().stream().anyMatch(item -> item.getLabel().equals("New note")));
        assertTrue(component.getItemStore().getItems().stream().anyMatch(item -> item.getLabel().equals("New note")));
    }

    /** The shortcut's stored row, read off the main thread as Room asks. */
    private static ShortcutEntity stored(AppComponent component, StoredShortcutItem item) {
        try {
            // A new single-thread executor is made for each call, and get() blocks the test until
            // the DAO returns.
            return Executors.newSingleThreadExecutor().submit(() -> component.database.shortcutDao().findById(item.getKey().subId)).get();
        } catch (Exception e) {
            // Wrapped in AssertionError, so callers such as stream lambdas need not declare
            // checked exceptions.
            throw new AssertionError(e);
        }
    }
}
