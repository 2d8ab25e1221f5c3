/*
 * Drives the launcher's Look settings under Robolectric and checks that each choice is stored in
 * the preferences and reaches home: icon shape, size and pack, the font picker with custom fonts
 * and hybrid mode, and the hide switches. Most tests begin with openLook, which resets the
 * lifecycle view model factory, brings HomeActivity up and into the background, then opens
 * SettingsActivity on Look. The static helpers shown, row, tap, settle and tapLow find and click
 * views by their text, and other tests in the package call them too. Changes that need a new home
 * are checked through assertHomeRestarted, which inspects the home kept in the home field.
 */
package app.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;
import androidx.recyclerview.widget.RecyclerView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import androidx.lifecycle.ViewModelProvider;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import dralalio.launcher.R;
import dralalio.launcher.core.LauncherApplication;
import dralalio.launcher.settings.SettingsActivity;
import dralalio.launcher.ui.HomeActivity;

/** Settings › Look from the launcher's start: icon shape, size and pack, and the font picker. */
@RunWith(RobolectricTestRunner.class)
public class LookSettingsTest {
    /**
     * Read once, when the test instance is built, so it is the component from before any
     * restartApplication; iconChangeWithFavouritesOnHome uses the one that restart returns for its
     * later checks.
     */
    private final AppComponent component = LauncherApplication.getAppComponent(RuntimeEnvironment.getApplication());
    /**
     * Set by openLook, by the tests that build home themselves and by
     * assertFavouriteTilesShowIcons; assertHomeRestarted inspects this activity, so it must be the
     * home that was showing when the setting changed.
     */
    private HomeActivity home;

    /** Home starts (and boots), goes to the background, and Settings › Look opens. */
    private SettingsActivity openLook() {
        // Must run before any activity asks for a view model, or the factory cached by an earlier
        // test would still serve the old Application.
        freshViewModels();
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
        // Pausing and stopping leaves home alive in the background, as when settings is opened
        // from it, so a later restart shows up as an activity it started while it finishes.
        controller.pause().stop();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        tap(settings, "Look");
        return settings;
    }

    /** Lifecycle's view model factory keeps the first test's Application for the whole JVM: Settings' screens would act on that test's component. */
    static void freshViewModels() {
        // With the cached singleton nulled, the next lookup builds a factory for the current
        // Application.
        ReflectionHelpers.setStaticField(ViewModelProvider.AndroidViewModelFactory.class, "sInstance", null);
    }

    /**
     * findViewsWithText compares the lower-cased texts by containment, so a match may be a longer
     * text that contains the one asked for; an empty list means no view under the window shows it.
     */
    static ArrayList<View> shown(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found;
    }

    /** The clickable row (or button) that shows this text. */
    static View row(Activity activity, String text) {
        // Passing the text as the message makes a missing row name itself in the failure.
        ArrayList<View> found = shown(activity, text);
        assertFalse(text, found.isEmpty());
        // The last match is used, then its parents are climbed until one takes clicks or long
        // clicks, so a tap on a title reaches the row that handles it.
        View view = found.get(found.size() - 1);
        while (!view.isClickable() && !view.isLongClickable()) view = (View) view.getParent();
        return view;
    }

    static void tap(Activity activity, String text) {
        // Settling after each click lets sheets, dialogs and background writes finish before the
        // caller asserts.
        row(activity, text).performClick();
        settle();
    }

    static void settle() {
        TestApps.settle();
        // TestApps.settle runs on both sides of a 500 ms advance of the main looper's clock, so
        // work posted with up to half a second of delay runs and whatever that work queues is
        // settled as well.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        TestApps.settle();
    }

    private void assertHomeRestarted() {
        // getNextStartedActivity consumes the intent it returns, so a second call in the same test
        // sees only restarts made after the first one.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    /** The shape sheet lists the four shapes; a pick stores it and its path and draws the apps' icons again; the size slider stores its type and the icon size, at which the drawer then shows them. */
    @Test
    public void iconShapeAndSizeChangeHomeIcons() {
        SettingsActivity settings = openLook();
        TestApps.install(component.context, "com.example.alpha");
        // The reload replaces alpha's item, so the change is detected by identity against this
        // reference, not by equality.
        LauncherItem before = alpha();
        tap(settings, "Icon shape");
        // The shape name doubles as the message, so a missing entry names itself.
        for (String shape : new String[] {"System", "Circle", "Squircle", "Rounded square"}) assertFalse(shape, shown(settings, shape).isEmpty());
        tap(settings, "Circle");
        // The pick stores shape value 2 together with its path string.
        assertEquals(2, component.preferences.getInt("dralalio.launcher.key.ICON_SHAPE", 0));
        assertEquals("M50 0A50 50,0,1,1,50 100A50 50,0,1,1,50 0", component.preferences.getString("dralalio.launcher.key.ADAPTIVE_ICON_SHAPE_PATH", null));
        // Waits for both the new alpha item and home's successor; peekNextStartedActivity does not
        // consume the intent, leaving it for assertHomeRestarted.
        TestApps.settleUntil(() -> alpha() != before && shadowOf(home).peekNextStartedActivity() != null);
        assertNotSame(before, alpha());
        assertHomeRestarted();

        LauncherItem circled = alpha();
        SeekBar size = settings.findViewById(android.R.id.progress);
        // The listener is called directly with fromUser true, as a drag would; progress 7 is
        // stored as size type 6, and in the favourites test progress 0 becomes type -1, so the
        // stored type is one below the progress.
        shadowOf(size).getOnSeekBarChangeListener().onProgressChanged(size, 7, true);
        settle();
        assertEquals(6, component.preferences.getInt("dralalio.launcher.key.ICON_SIZE_TYPE", 0));
        // Whatever pixels type 6 maps to must also be the manager's current icon size, which the
        // drawer's tile is then checked against.
        int sizePx = component.iconShapeManager.getIconSizePixels(6);
        assertEquals(sizePx, component.iconShapeManager.getIconSizePx());
        TestApps.settleUntil(() -> alpha() != circled && shadowOf(home).peekNextStartedActivity() != null);
        assertHomeRestarted();
        // The old home is finishing, so a new one is built, switched to the drawer page and laid
        // out at 1080 by 1920 so its holders are bound.
        HomeActivity restarted = Robolectric.buildActivity(HomeActivity.class).setup().get();
        component.itemController.show(component.itemController.getAppDrawerPage());
        TestApps.settle();
        RecyclerView list = restarted.findViewById(R.id.home_list);
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        // The holder at adapter position 1 is cast to BaseTileViewHolder, so that position must
        // hold an app tile; its icon view's width must equal the chosen size.
        assertEquals(sizePx, ((BaseTileViewHolder) list.findViewHolderForAdapterPosition(1)).iconView.getLayoutParams().width);
    }

    /** With two favourites on home, an icon shape change and then the smallest icon size reload the apps, and a new home's favourite tiles show their icons at the chosen size; after the Application restarts they still do, and the drawer is back. */
    @Test
    public void iconChangeWithFavouritesOnHome() {
        // This test builds home itself instead of using openLook, so it resets the view model
        // factory here.
        freshViewModels();
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
        TestApps.install(component.context, "com.example.alpha");
        TestApps.install(component.context, "com.example.beta");
        // The two taps on the list that FavouritesTest.openFavourites shows pick the two
        // favourites that assertFavouriteTilesShowIcons later expects.
        FavouritesTest.openFavourites(home, component);
        FavouritesTest.tap(home.findViewById(R.id.home_list), 0);
        FavouritesTest.tap(home.findViewById(R.id.home_list), 1);
        LauncherItem before = alpha();
        controller.pause().stop();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        tap(settings, "Look");
        tap(settings, "Icon shape");
        tap(settings, "Circle");
        TestApps.settleUntil(() -> alpha() != before && shadowOf(home).peekNextStartedActivity() != null);
        assertNotSame(before, alpha());
        // The favourites must hold the reloaded alpha object, not the stale one taken before the
        // shape change.
        assertTrue(component.repository.favourites.items.contains(alpha()));
        assertHomeRestarted();
        // Read after the shape change and before the slider moves, so it is the default size the
        // first check expects.
        int defaultSize = component.iconShapeManager.getIconSizePx();
        assertFavouriteTilesShowIcons(component, defaultSize);

        LauncherItem circled = alpha();
        SeekBar size = settings.findViewById(android.R.id.progress);
        shadowOf(size).getOnSeekBarChangeListener().onProgressChanged(size, 0, true);
        // Only the reload is awaited here; unlike the shape change, the restart is not checked
        // after this move.
        TestApps.settleUntil(() -> alpha() != circled);
        int smallest = component.iconShapeManager.getIconSizePixels(-1);
        // Guards that the second check tests a real change of size and not the same number again.
        assertTrue(defaultSize != smallest);
        assertFavouriteTilesShowIcons(component, smallest);

        // A fresh Application with a new component is built, so the favourites and the size must
        // come back from what was stored.
        AppComponent fresh = TestApps.restartApplication((LauncherApplication) RuntimeEnvironment.getApplication());
        Robolectric.buildActivity(HomeActivity.class).setup();
        // Both counts are awaited, since the favourites and the app list load separately after the
        // restart.
        TestApps.settleUntil(() -> fresh.repository.favourites.items.size() == 2 && fresh.appModel.getAllItems().size() >= 2);
        assertEquals(2, fresh.repository.favourites.items.size());
        assertFavouriteTilesShowIcons(fresh, smallest);
        assertTrue(fresh.appModel.getAllItems().stream().anyMatch(item -> item.getLabel().equals("com.example.alpha")));
    }

    /** A new home shows its two favourite tiles, each with an icon of sizePx in a view of sizePx. */
    private void assertFavouriteTilesShowIcons(AppComponent component, int sizePx) {
        // Builds a new home on each call and stores it in the home field, replacing the one the
        // caller held.
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Icons load asynchronously, so this waits until every favourite tile has a drawable;
        // allMatch is true for an empty list, which is why the count is asserted next.
        TestApps.settleUntil(() -> favouriteTiles(component, home).stream().allMatch(tile -> tile.iconView.getDrawable() != null));
        List<BaseTileViewHolder> tiles = favouriteTiles(component, home);
        assertEquals(2, tiles.size());
        for (BaseTileViewHolder tile : tiles) {
            assertNotNull(tile.iconView.getDrawable());
            // Both the drawable's intrinsic width and the view's layout width must equal sizePx.
            assertEquals(sizePx, tile.iconView.getDrawable().getIntrinsicWidth());
            assertEquals(sizePx, tile.iconView.getLayoutParams().width);
        }
    }

    /** The holders of home's favourite tiles, laid out. */
    static List<BaseTileViewHolder> favouriteTiles(AppComponent component, HomeActivity home) {
        RecyclerView list = home.findViewById(R.id.home_list);
        list.measure(1080, 1920);
        // Laying out the list binds holders, so findViewHolderForAdapterPosition can return them.
        list.layout(0, 0, 1080, 1920);
        List<BaseTileViewHolder> tiles = new ArrayList<>();
        List<BaseItem> children = component.itemController.getHomeScreen().children;
        // Each index into the home screen's children is used as an adapter position, which holds
        // only while the adapter lists those children in the same order; only HomeInfoHsi children
        // of type FAVOURITE are taken.
        for (int at = 0; at < children.size(); at++)
            if (children.get(at) instanceof HomeInfoHsi && ((HomeInfoHsi) children.get(at)).type() == HsiOrder.FAVOURITE)
                tiles.add((BaseTileViewHolder) list.findViewHolderForAdapterPosition(at));
        return tiles;
    }

    private LauncherItem alpha() {
        // Returns null when no item carries alpha's label, and callers compare the result by
        // identity.
        return component.appModel.getAllItems().stream().filter(item -> item.getLabel().equals("com.example.alpha")).findFirst().orElse(null);
    }

    /** The stored row of pkg's app, read as the loads read it (off the main thread). */
    private LookupResult row(String pkg) {
        try {
            // The DAO read runs on a new single-thread executor, and get blocks until it ends, so
            // the query keeps off the main thread while the test waits for its row.
            return java.util.concurrent.Executors.newSingleThreadExecutor().submit(() -> component.database.dao().getAll().stream()
                    .filter(row -> row.packageName.equals(pkg)).findFirst().orElse(null)).get();
        } catch (Exception e) {
            // Checked exceptions from get are wrapped so the test fails with their cause.
            throw new RuntimeException(e);
        }
    }

    /** The pack sheet lists None, Dots and the installed packs; choosing one (without Pro) makes it the pack the apps' icons come from. */
    @Test
    public void choosingAnInstalledIconPack() {
        ResolveInfo pack = new ResolveInfo();
        pack.activityInfo = new ActivityInfo();
        pack.activityInfo.packageName = "com.example.pack";
        pack.activityInfo.name = "com.example.pack.Main";
        pack.activityInfo.nonLocalizedLabel = "Example pack";
        // A ResolveInfo answering the themes intent makes "Example pack" appear in the pack sheet
        // under its non-localized label.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent("org.adw.launcher.THEMES"), pack);
        IconPackTest.installPack(component.context, new android.graphics.drawable.ColorDrawable(android.graphics.Color.RED));
        SettingsActivity settings = openLook();
        TestApps.install(component.context, "com.example.mail");
        // Before any pack is chosen, the mail app's stored row carries no icon key.
        assertEquals(null, row("com.example.mail").iconKey);
        tap(settings, "Icon pack");
        assertFalse(shown(settings, "Dots").isEmpty());
        tap(settings, "Example pack");
        assertEquals("com.example.pack", component.preferences.getString("dralalio.launcher.key.ICON_PACK_PACKAGE", null));
        // After the pick, the pack's name still shows, now as the Icon pack row's summary.
        assertFalse(shown(settings, "Example pack").isEmpty()); // the row's summary
        // The key appears only once the apps are loaded again with the pack, so it is awaited
        // before the checks.
        TestApps.settleUntil(() -> row("com.example.mail").iconKey != null);
        assertNotNull(row("com.example.mail").iconKey);
        assertHomeRestarted();
    }

    private File customFont() throws Exception {
        File dir = component.fontManager.getFontDir();
        dir.mkdirs();
        File file = new File(dir, "my_font.ttf");
        // The bundled Work Sans resource is copied into the font manager's directory as
        // my_font.ttf, which the picker lists as "My font".
        try (InputStream in = component.context.getResources().openRawResource(R.font.work_sans); FileOutputStream out = new FileOutputStream(file)) {
            in.transferTo(out);
        }
        // The file is returned for the tests that check its removal or serve it through
        // FontProvider.
        return file;
    }

    /** The picker lists System, Default, Pro and the custom fonts; choosing System stores it and home's labels are drawn in it. */
    @Test
    public void fontPickerChangesHomeLabels() throws Exception {
        // The font file must exist before settings opens, so that the picker lists it.
        customFont();
        SettingsActivity settings = openLook();
        tap(settings, "Font");
        for (String font : new String[] {"System", "Default", "Pro", "My font"}) assertFalse(font, shown(settings, font).isEmpty());
        tap(settings, "System");
        // A default of -1 shows the value was written; System is stored as 0.
        assertEquals(0, component.preferences.getInt("dralalio.launcher.key.FONT_TYPE", -1));
        assertHomeRestarted();
        HomeActivity next = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TextView label = LayoutInflater.from(next).inflate(R.layout.home_tile_default, null).findViewById(R.id.title_text);
        // assertSame checks identity: a tile label inflated in the new home must use
        // Typeface.DEFAULT itself.
        assertSame(Typeface.DEFAULT, label.getTypeface());
    }

    /** With Pro and a custom font in use, its picker row shows hybrid mode on; a tap turns it off and home's labels take the custom font in place of Work Sans. */
    @Test
    public void hybridModeSwitchedFromTheFontPicker() throws Exception {
        customFont();
        // The purchase is set through the billing test hook and the state store refreshed so the
        // launcher sees Pro; the finally clears it, so later tests run without Pro.
        BillingClient.setTestPurchases(new Purchase("pro", BillingClient.SkuType.INAPP, Purchase.PurchaseState.PURCHASED));
        try {
            component.stateStore.refresh();
            // Font type 1 with the file name makes the custom font current before the picker
            // opens, so its row shows hybrid mode.
            component.preferences.edit().putInt("dralalio.launcher.key.FONT_TYPE", 1).putString("dralalio.launcher.key.CUSTOM_FONT_FILE_NAME", "my_font.ttf").commit();
            SettingsActivity settings = openLook();
            tap(settings, "Font");
            tap(settings, "Hybrid mode: On (tap to change)");
            // The default is true, so only an explicit false written by the tap passes.
            assertFalse(component.preferences.getBoolean("dralalio.launcher.key.CUSTOM_FONT_USE_HYBRID_MODE", true));
            assertHomeRestarted();
            HomeActivity next = Robolectric.buildActivity(HomeActivity.class).setup().get();
            Typeface label = LayoutInflater.from(next).inflate(R.layout.home_tile_default, null).<TextView>findViewById(R.id.title_text).getTypeface();
            // The label's typeface must be the very regular face of the font set, and not the Work
            // Sans face.
            assertSame(component.fontManager.getFontSet().getRegular(), label);
            assertNotSame(component.fontManager.getWorkSansTypeface(), label);
        } finally {
            BillingClient.setTestPurchases();
        }
    }

    /** With the process-restart flag on, a font pick schedules HomeActivity on the alarm clock and ends the process (here refused, so the test JVM lives). */
    @Test
    public void fontPickRestartsTheApp() {
        SettingsActivity settings = openLook();
        tap(settings, "Font");
        // Starts at -1 so the final check proves exit was reached with status 0.
        int[] exit = {-1};
        // The flag is set only for the tap and reset in the finally, together with the security
        // manager, so no other test ends the process.
        RuntimeFlags.restartProcessOnChange = true;
        System.setSecurityManager(new SecurityManager() {
            // Every permission but exit is allowed; checkExit records the status and throws, which
            // stops System.exit before the JVM ends.
            @Override public void checkPermission(java.security.Permission permission) {}
            @Override public void checkExit(int status) { exit[0] = status; throw new SecurityException("exit " + status); }
        });
        try {
            tap(settings, "System");
        } finally {
            System.setSecurityManager(null);
            RuntimeFlags.restartProcessOnChange = false;
        }
        assertEquals(0, exit[0]);
        // The font choice is stored before the process would end.
        assertEquals(0, component.preferences.getInt("dralalio.launcher.key.FONT_TYPE", -1));
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) settings.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC, alarm.type);
        // The alarm's pending intent must start an activity, be immutable and name HomeActivity.
        assertTrue(shadowOf(alarm.operation).isActivity() && shadowOf(alarm.operation).isImmutable());
        assertEquals(HomeActivity.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }

    /** A font file the system picker returns; the provider answers its name and size and opens it. */
    public static final class FontProvider extends ContentProvider {
        /**
         * Robolectric builds the provider itself, so the test hands the file over through this
         * static field before registering it.
         */
        static File file;
        @Override public boolean onCreate() { return true; }
        /**
         * Every query, whatever its arguments, answers one row: the name picked.ttf and the file's
         * length.
         */
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(new String[] {OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE});
            cursor.addRow(new Object[] {"picked.ttf", file.length()});
            return cursor;
        }
        @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            // Any URI opens the same file, read-only.
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** Without Pro, a font file chosen through "Add custom font" is refused: nothing is stored, a toast says so. */
    @Test
    public void customFontRefusedWithoutPro() throws Exception {
        FontProvider.file = customFont();
        // The place an accepted file would be copied to, under the name the provider reports.
        File picked = new File(component.fontManager.getFontDir(), "picked.ttf");
        // Registered under the authority that the URI returned at the picker's result names.
        Robolectric.setupContentProvider(FontProvider.class, "test.fonts");
        SettingsActivity settings = openLook();
        tap(settings, "Font");
        tap(settings, "Add custom font");
        tap(settings, "Choose file");
        // Choose file must have started an ACTION_OPEN_DOCUMENT request for a result.
        Intent open = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, open.getAction());
        // The result is delivered as the system picker would deliver it, pointing at the
        // provider's file.
        shadowOf(settings).receiveResult(open, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://test.fonts/picked.ttf")));
        settle();
        // Nothing of the refused file is stored: no copy under the picked name, font type still 2,
        // and a toast naming the refusal.
        assertFalse(picked.exists());
        assertEquals(2, component.fontManager.getFontType());
        assertEquals("This font file could not be used", ShadowToast.getTextOfLatestToast());
    }

    /** A long press on a custom font asks first; OK removes the file. */
    @Test
    public void removingACustomFontAsksFirst() throws Exception {
        File font = customFont();
        SettingsActivity settings = openLook();
        tap(settings, "Font");
        row(settings, "My font").performLongClick();
        settle();
        // After the long press the file must still exist; only the confirmation removes it.
        assertTrue(font.exists());
        assertFalse(shown(settings, "OK").isEmpty());
        tap(settings, "OK");
        assertFalse(font.exists());
    }

    /** Taps a row below the first screenful: the window is laid out tall enough to bind it. */
    static void tapLow(Activity settings, String text) {
        View root = settings.getWindow().getDecorView();
        // The decor is measured exactly 1080 by 6000 and laid out at that size, so the settings
        // list binds rows that a screen 1920 high would leave unbound.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 6000);
        tap(settings, text);
    }

    /** Each switch stores its preference; home follows the hide-scrollbar switch (the drawer keeps its scrollbar) and the hide-labels switch, both ways. */
    @Test
    public void switchesStoreTheirPreferenceAndHomeFollows() {
        SettingsActivity settings = openLook();
        tapLow(settings, "Hide status bar");
        assertTrue(component.preferences.getBoolean("dralalio.launcher.key.HIDE_STATUS_BAR", false));
        // The handle belongs to home, which openLook left in the background and still holds views.
        View scrollbar = home.findViewById(R.id.scrollbar_handle);
        assertTrue(scrollbar.isShown());
        tapLow(settings, "Hide scrollbar");
        assertTrue(component.preferences.getBoolean("dralalio.launcher.key.HIDE_SCROLLBAR_IN_HOME", false));
        assertFalse(scrollbar.isShown());
        // Showing the drawer page brings the handle back and returning to home hides it again, so
        // the switch applies only to home.
        component.itemController.show(component.itemController.getAppDrawerPage());
        assertTrue(scrollbar.isShown());
        component.itemController.show(component.itemController.getHomeScreen());
        assertFalse(scrollbar.isShown());
        // The second tap turns the switch off again, and the handle shows.
        tapLow(settings, "Hide scrollbar");
        assertTrue(scrollbar.isShown());
        tapLow(settings, "Hide favorites labels");
        assertTrue(component.preferences.getBoolean("dralalio.launcher.key.HIDE_DESKTOP_LABELS", false));
        assertTrue(component.itemController.getHomeScreen().getHideLabels());
        tapLow(settings, "Hide favorites labels");
        // The default is true, so only an explicit false written by the second tap passes.
        assertFalse(component.preferences.getBoolean("dralalio.launcher.key.HIDE_DESKTOP_LABELS", true));
        assertFalse(component.itemController.getHomeScreen().getHideLabels());
    }
}
