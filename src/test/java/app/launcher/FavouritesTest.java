/*
 * Drives the favourites flow in HomeActivity through real views: openFavourites goes from the app
 * drawer through an app's options to the favourites page, tap clicks list rows once they are laid
 * out, and home reads the resulting favourites off the item controller's home screen. One test
 * drags a row with synthesized touch events, one closes the database and builds a second
 * LauncherApplication on the same base context to check that stored favourites load back, and one
 * checks back navigation. Steps are followed by TestApps.settle so posted work lands before the
 * next assertion.
 */
package app.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import dralalio.launcher.R;
import dralalio.launcher.core.LauncherApplication;
import dralalio.launcher.settings.SettingsActivity;
import dralalio.launcher.ui.HomeActivity;

@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Ticking apps on the favourites page (opened from an app's options) puts them on home, a drag by the handle reorders them, unticking takes one off; home keeps them when it is recreated. */
    @Test
    public void addDragAndRemoveFavourites() {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        AppComponent component = LauncherApplication.getAppComponent(controller.get());
        TestApps.install(app, "com.example.alpha");
        TestApps.install(app, "com.example.beta");
        openFavourites(controller.get(), component);
        RecyclerView list = controller.get().findViewById(R.id.home_list);
        // The assert below shows position 0 is alpha and position 1 is beta, ticked in that order.
        tap(list, 0);
        tap(list, 1);
        assertEquals("[com.example.alpha, com.example.beta]", home(component).toString());

        // beta's handle starts the drag (HomeActivity.dragController); the finger held on it moves up over alpha and lifts.
        layout(list);
        // The holder must be the compound-button type to expose touchBounds, the handle's area
        // within its row.
        TileAdapter.CompoundButtonViewHolder beta = (TileAdapter.CompoundButtonViewHolder) list.findViewHolderForAdapterPosition(1);
        // touchBounds is relative to the row and the row to the list, so summing both gives list
        // coordinates; the finger lands 5 px inside the handle's top-left corner.
        float x = beta.itemView.getLeft() + beta.touchBounds.getLeft() + 5, y = beta.itemView.getTop() + beta.touchBounds.getTop() + 5;
        // The move goes up by the gap between the two rows' tops plus 10 px, so the finger ends
        // just past alpha's top; with rows 150 px apart it would travel 160 px.
        float up = beta.itemView.getTop() - list.findViewHolderForAdapterPosition(0).itemView.getTop() + 10;
        long t = SystemClock.uptimeMillis();
        // The events go to the RecyclerView itself, so its touch handling sees a real down, moves
        // and up sequence.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Settling after the down lets the drag start before any move arrives.
        TestApps.settle();
        // Four moves 16 ms apart each add a quarter of the distance, in the 160 px case 40, 80,
        // 120 and 160 px above the start, with a layout before each so the list follows the
        // dragged row.
        for (int i = 1; i <= 4; i++) {
            layout(list);
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 16 * i, MotionEvent.ACTION_MOVE, x, y - up * i / 4, 0));
        }
        layout(list);
        // The up comes at t + 80, after the last move at t + 64, at the final point.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, x, y - up, 0));
        TestApps.settle();
        assertEquals("[com.example.beta, com.example.alpha]", home(component).toString());

        // After the swap, position 1 holds alpha, so this untick leaves only beta.
        tap(list, 1);
        assertEquals("[com.example.beta]", home(component).toString());
        // The same component is read after recreate, so the favourite must survive the activity
        // being rebuilt.
        controller.recreate();
        assertEquals("[com.example.beta]", home(component).toString());
    }

    /** A favourite stored by the favourites page is put on home by the next Application's start (ItemStore's load). */
    @Test
    public void favouriteIsReadBackAfterTheApplicationRestarts() {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        AppComponent component = LauncherApplication.getAppComponent(controller.get());
        TestApps.install(app, "com.example.alpha");
        openFavourites(controller.get(), component);
        tap(controller.get().findViewById(R.id.home_list), 0);
        TestApps.settleUntil(() -> !pinnedRows(component).isEmpty()); // stored before the database closes
        // Home is torn down and the database closed before a second Application opens its own
        // component.
        controller.pause().stop().destroy();
        component.database.close();

        LauncherApplication restarted = new LauncherApplication();
        // Application.attach is hidden, so it is called by reflection to give the new instance the
        // test application's base context before onCreate builds appComponent.
        ReflectionHelpers.callInstanceMethod(Application.class, restarted, "attach", ClassParameter.from(Context.class, app.getBaseContext()));
        restarted.onCreate();
        AppComponent fresh = restarted.appComponent;
        // Asking for the item store starts its load; the favourites arrive later, so the next line
        // waits for them.
        fresh.getItemStore();
        TestApps.settleUntil(() -> !fresh.repository.favourites.items.isEmpty());
        // As in the assertions above, the installed test app's label is its package name.
        assertEquals("com.example.alpha", fresh.repository.favourites.items.get(0).getLabel());
        fresh.database.close();
    }

    /** Back on a page shown in the home list shows home again: the favourites page, and the hidden-apps page that Settings › Features opens on home. */
    @Test
    public void backOnAPageShowsHome() {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        AppComponent component = LauncherApplication.getAppComponent(controller.get());
        TestApps.install(app, "com.example.alpha");
        openFavourites(controller.get(), component);
        controller.get().onBackPressed();
        // Back from the favourites page leaves the very home-screen instance the controller hands
        // out as the checked node.
        assertSame(component.itemController.getHomeScreen(), component.itemController.checkedNode);

        // Settings is built with fresh view models while home is paused, as when the user leaves
        // home for Settings.
        LookSettingsTest.freshViewModels();
        controller.pause();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        LookSettingsTest.tap(settings, "Features");
        LookSettingsTest.tapLow(settings, settings.getString(R.string.category_blacklist));
        // Choosing the hidden-apps category finishes Settings, and the page shows on home only
        // once home resumes.
        assertTrue(settings.isFinishing());
        controller.resume();
        assertTrue(component.itemController.checkedNode instanceof BlacklistMenuItem);
        controller.get().onBackPressed();
        assertSame(component.itemController.getHomeScreen(), component.itemController.checkedNode);
    }

    /** The way in: a long-press on a drawer app opens its options, whose last row opens the favourites page. */
    static void openFavourites(HomeActivity activity, AppComponent component) {
        // The drawer is shown first so the long-press below lands on a drawer app.
        component.itemController.show(component.itemController.getAppDrawerPage());
        TestApps.settle();
        RecyclerView list = activity.findViewById(R.id.home_list);
        layout(list);
        // The list is laid out before this, since view holders exist only for laid-out rows.
        list.findViewHolderForAdapterPosition(1).itemView.performLongClick();
        TestApps.settle();
        RecyclerView rows = activity.findViewById(R.id.recycler_view);
        layout(rows);
        rows.findViewHolderForAdapterPosition(3).itemView.performClick();
        TestApps.settle();
        assertTrue(component.itemController.checkedNode instanceof FavouritesPage);
    }

    private static void layout(RecyclerView list) {
        // The plain ints read as UNSPECIFIED measure specs of those sizes; layout then fixes the
        // list at 1080 by 1920 px so the rows that fit get view holders.
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
    }

    static void tap(RecyclerView list, int position) {
        // Each retry lays the list out again, because a row added by posted work gets its holder
        // only on the next layout.
        TestApps.settleUntil(() -> { layout(list); return list.findViewHolderForAdapterPosition(position) != null; });
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        TestApps.settle();
    }

    /** The favourites the home list shows, in its order. */
    static List<String> home(AppComponent component) {
        List<String> shown = new ArrayList<>();
        for (BaseItem child : component.itemController.getHomeScreen().children) {
            // Only favourite entries count and other home items are skipped; labels keep home's
            // order, and the list's toString gives the bracketed form the asserts compare.
            if (child instanceof HomeInfoHsi && ((HomeInfoHsi) child).type() == HsiOrder.FAVOURITE) shown.add(((HomeInfoHsi) child).getItem().getLabel());
        }
        return shown;
    }

    /** The app rows stored as pinned (read off the main thread, as Room requires). */
    private static java.util.List<?> pinnedRows(AppComponent component) {
        try {
            // The query runs on a one-off single-thread executor and get blocks the test until the
            // rows return; any failure, including one the query throws, comes back wrapped in a
            // RuntimeException.
            return java.util.concurrent.Executors.newSingleThreadExecutor().submit(() -> component.database.dao().getPinned()).get();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
