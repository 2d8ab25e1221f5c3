package app.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RemoteViews;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAppWidgetHost;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import dralalio.launcher.R;
import dralalio.launcher.core.LauncherApplication;
import dralalio.launcher.ui.HomeActivity;
import dralalio.launcher.widget.WidgetManager;

/** Another app's widget on home: added from the picker, restored, resized and removed. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {WidgetTest.PlatformWidgetHost.class, WidgetTest.PlatformWidgetManager.class})
public class WidgetTest {
    /** As on a phone, the host's createView makes its view through the host's onCreateView (Robolectric's makes a plain one). */
    @Implements(AppWidgetHost.class)
    public static class PlatformWidgetHost extends ShadowAppWidgetHost {
        @RealObject AppWidgetHost real;

        @Implementation
        protected AppWidgetHostView createView(Context context, int id, AppWidgetProviderInfo info) {
            AppWidgetHostView view = ReflectionHelpers.callInstanceMethod(real, "onCreateView", ClassParameter.from(Context.class, context),
                    ClassParameter.from(int.class, id), ClassParameter.from(AppWidgetProviderInfo.class, info));
            view.setAppWidget(id, info);
            // the platform's setAppWidget keeps these in the view, where its updateAppWidgetSize reads them
            ReflectionHelpers.setField(view, "mAppWidgetId", id);
            ReflectionHelpers.setField(view, "mInfo", info);
            return view;
        }

        /** The ids the launcher freed. */
        static final java.util.Set<Integer> deleted = new java.util.HashSet<>();

        @Implementation
        protected void deleteAppWidgetId(int id) {
            deleted.add(id);
        }
    }

    /** Binds for a given user as Robolectric binds for the own one. */
    @Implements(AppWidgetManager.class)
    public static class PlatformWidgetManager extends ShadowAppWidgetManager {
        @Implementation
        protected boolean bindAppWidgetIdIfAllowed(int id, android.os.UserHandle user, ComponentName provider, android.os.Bundle options) {
            return bindAppWidgetIdIfAllowed(id, provider, options);
        }

        /** The apps removed: as on a phone, their providers and the ids bound to them go with them. */
        static final java.util.Set<String> removedApps = new java.util.HashSet<>();

        @Implementation
        protected AppWidgetProviderInfo getAppWidgetInfo(int id) {
            AppWidgetProviderInfo info = super.getAppWidgetInfo(id);
            return info == null || removedApps.contains(info.provider.getPackageName()) ? null : info;
        }

        @Implementation
        protected java.util.List<AppWidgetProviderInfo> getInstalledProvidersForPackage(String packageName, android.os.UserHandle user) {
            return removedApps.contains(packageName) ? java.util.List.of() : super.getInstalledProvidersForPackage(packageName, user);
        }
    }

    private org.robolectric.android.controller.ActivityController<HomeActivity> controller;
    private HomeActivity activity;
    private AppComponent app;
    private WidgetManager widgets;
    private ShadowAppWidgetManager system;
    private final AppWidgetProviderInfo notes = new AppWidgetProviderInfo();

    /** Home runs; the notes app has a widget provider and the launcher may bind widgets; the next id is 7. */
    @Before
    public void start() {
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        activity = controller.get();
        app = LauncherApplication.getAppComponent(activity);
        widgets = app.widgetManager;
        notes.provider = new ComponentName("com.example.notes", "com.example.notes.NotesWidget");
        notes.providerInfo = new ActivityInfo();
        notes.providerInfo.packageName = "com.example.notes";
        notes.providerInfo.name = notes.provider.getClassName();
        notes.providerInfo.nonLocalizedLabel = "Notes";
        notes.providerInfo.applicationInfo = new ApplicationInfo();
        notes.providerInfo.applicationInfo.packageName = "com.example.notes";
        notes.providerInfo.applicationInfo.nonLocalizedLabel = "Notes app";
        notes.providerInfo.applicationInfo.uid = Process.myUid();
        notes.minWidth = 200;
        notes.minHeight = 100;
        system = shadowOf(widgets.getAppWidgetManager());
        system.addInstalledProvider(notes);
        system.addInstalledProvidersForProfile(Process.myUserHandle(), notes);
        system.setAllowedToBindAppWidgets(true);
        shadowOf(widgets.getAppWidgetHost()).setAppWidgetIdToAllocate(7);
        PlatformWidgetManager.removedApps.clear();
    }

    /** The Application starts again (as after the process ended) and home is shown by it. */
    private void restart() {
        controller.pause().stop().destroy();
        app = TestApps.restartApplication((LauncherApplication) activity.getApplication());
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        activity = controller.get();
    }

    /** The widget on home is there again after the Application restarts; one whose provider app was removed meanwhile is dropped, without a crash. */
    @Test
    public void theHomeWidgetComesBackAfterARestartUnlessItsAppWasRemoved() {
        widgets.add(notes);
        homeList();
        restart();
        homeList();
        WidgetTile back = app.repository.widgetSlot.currentWidget();
        assertEquals(7, back.getWidgetId());
        assertEquals(notes.provider, back.getProviderQuery().component);
        assertTrue(app.widgetManager.getAppWidgetHost().views.get(7).getParent() == holderOf(homeList(), WidgetHsi.class));

        PlatformWidgetManager.removedApps.add("com.example.notes");
        restart();
        homeList();
        assertNull(app.repository.widgetSlot.current());
        assertTrue(indexOf(WidgetHsi.class) < 0);
        assertNull(app.preferences.getString(WidgetManager.KEY, null));
    }

    private RecyclerView homeList() {
        TestApps.settle();
        RecyclerView list = activity.findViewById(R.id.home_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        TestApps.settle();
        return list;
    }

    private static View find(View root, CharSequence text) {
        if (root instanceof TextView && text.toString().contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void click(View view) {
        while (!view.isClickable()) view = (View) view.getParent();
        view.performClick();
    }

    private View holderOf(RecyclerView list, Class<?> type) {
        int i = indexOf(type);
        return i < 0 ? null : list.findViewHolderForAdapterPosition(i).itemView;
    }

    private int indexOf(Class<?> type) {
        for (int i = 0; i < app.itemController.tileAdapter.items.size(); i++) {
            if (type.isInstance(app.itemController.tileAdapter.items.get(i))) return i;
        }
        return -1;
    }

    private AppStackItem pickerRow(String label) {
        for (BaseItem item : app.itemController.tileAdapter.items)
            if (item instanceof AppStackItem && label.contentEquals(((AppStackItem) item).getLabel())) return (AppStackItem) item;
        throw new AssertionError(label);
    }

    private boolean clockShown(RecyclerView list) {
        return holderOf(list, AgendaClockItem.class).findViewById(R.id.clock).getVisibility() == View.VISIBLE;
    }

    /** The clock header's options open the picker; its app row opens the app's widgets, labelled with a preview; a tap binds one on home, which shows its views. */
    @Test
    public void aWidgetPickedFromThePickerIsBoundAndShowsItsViewsOnHome() {
        holderOf(homeList(), AgendaClockItem.class).performLongClick();
        TestApps.settle();
        click(find(activity.getWindow().getDecorView(), "Add widget"));
        RecyclerView list = homeList();
        click(find(list, "Notes app"));
        list = homeList();
        View row = find(list, "Notes");
        assertNotNull(((android.widget.ImageView) ((View) row.getParent()).findViewById(R.id.preview_view)).getDrawable());
        click(row);
        list = homeList();

        assertEquals(7, app.repository.widgetSlot.currentWidget().getWidgetId());
        assertEquals(notes.provider, widgets.getAppWidgetManager().getAppWidgetInfo(7).provider);
        LauncherAppWidgetHostView view = widgets.getAppWidgetHost().views.get(7);
        assertTrue(view.getParent() == holderOf(list, WidgetHsi.class));
        // The provider's views reach the host's view of id 7.
        RemoteViews remote = new RemoteViews(activity.getPackageName(), R.layout.home_tile_widget_preview);
        remote.setTextViewText(R.id.title_text, "Buy milk");
        view.updateAppWidget(remote);
        assertNotNull(find(view, "Buy milk"));
    }

    /** A picker row rebound to an app whose icon is rendered keeps that icon when the render that a bind to another app started ends later. */
    @Test
    public void aReboundPickerRowKeepsItsAppsIcon() {
        AppWidgetProviderInfo clock = new AppWidgetProviderInfo();
        clock.provider = new ComponentName("com.example.clock", "com.example.clock.ClockWidget");
        clock.providerInfo = new ActivityInfo(notes.providerInfo);
        clock.providerInfo.packageName = "com.example.clock";
        clock.providerInfo.applicationInfo = new ApplicationInfo(notes.providerInfo.applicationInfo);
        clock.providerInfo.applicationInfo.packageName = "com.example.clock";
        clock.providerInfo.applicationInfo.nonLocalizedLabel = "Clock app";
        system.addInstalledProvider(clock);
        system.addInstalledProvidersForProfile(Process.myUserHandle(), clock);
        holderOf(homeList(), AgendaClockItem.class).performLongClick();
        TestApps.settle();
        click(find(activity.getWindow().getDecorView(), "Add widget"));
        RecyclerView list = homeList();
        AppStackItem notesRow = pickerRow("Notes app");
        BaseTileViewHolder holder = (BaseTileViewHolder) list.findViewHolderForAdapterPosition(app.itemController.tileAdapter.items.indexOf(notesRow));
        click(find(list, "Clock app")); // the picker lists its rows again, their icons not rendered yet
        AppStackItem clockRow = pickerRow("Clock app");
        assertNull(clockRow.getIcon());
        clockRow.bindView(holder);
        notesRow.bindView(holder);
        TestApps.settle();
        assertSame(notesRow.getIcon(), holder.iconView.getDrawable());
    }

    /** A restored widget (flag 1: its provider known, its id not yet bound) gets a newly allocated id bound to its provider, and shows; one whose provider is gone is dropped. */
    @Test
    public void aRestoredWidgetIsBoundToANewId() {
        app.repository.widgetSlot.set(new WidgetTile(app, new TileArgs(3, "com.example.notes", Process.myUserHandle(),
                notes.provider.getClassName(), "Notes", 3, 0, 1, 100, 100)));
        RecyclerView list = homeList();
        WidgetTile restored = app.repository.widgetSlot.currentWidget();
        assertEquals(7, restored.getWidgetId());
        assertEquals(0, restored.getFlags());
        assertEquals(notes.provider, widgets.getAppWidgetManager().getAppWidgetInfo(7).provider);
        assertTrue(widgets.getAppWidgetHost().views.get(7).getParent() == holderOf(list, WidgetHsi.class));

        // one whose provider's app is gone is dropped when the shown tile binds it, without breaking the list's layout
        PlatformWidgetManager.removedApps.add("com.example.notes");
        app.repository.widgetSlot.set(new WidgetTile(app, new TileArgs(4, "com.example.notes", Process.myUserHandle(),
                notes.provider.getClassName(), "Notes", 4, 0, 1, 100, 100)));
        homeList();
        assertNull(app.repository.widgetSlot.current());
        assertTrue(indexOf(WidgetHsi.class) < 0);
    }

    /** "/resizex.150.l" sets the widget's height to 150 dp, aligned to the start: the view takes the new size and the provider is told it. */
    @Test
    public void resizingSetsTheViewsSizeAndTellsTheProvider() throws Exception {
        widgets.add(notes);
        homeList();
        int before = widgets.getAppWidgetManager().getAppWidgetOptions(7).getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT);
        app.itemController.openSearch();
        TestApps.settle();
        android.widget.EditText field = activity.findViewById(R.id.toolbar_text);
        field.setText("/resizex.150.l");
        field.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        app.itemController.closeSearch();
        homeList();

        WidgetTile tile = app.repository.widgetSlot.currentWidget();
        assertTrue(tile.hasFlag(0x40));
        android.widget.FrameLayout.LayoutParams size = (android.widget.FrameLayout.LayoutParams) widgets.getAppWidgetHost().views.get(7).getLayoutParams();
        assertEquals((int) (150 * activity.getResources().getDisplayMetrics().density), size.height);
        assertEquals(tile.getResizedWidth(), size.width);
        assertEquals(android.view.Gravity.START, size.gravity);
        int after = widgets.getAppWidgetManager().getAppWidgetOptions(7).getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT);
        assertEquals(50, after - before);
    }

    /** Removing the home widget asks first (its box must be ticked); OK takes it off home and frees its id. */
    @Test
    public void removingAsksFirstThenFreesTheId() {
        widgets.add(notes);
        holderOf(homeList(), AgendaClockItem.class).performLongClick();
        TestApps.settle();
        click(find(activity.getWindow().getDecorView(), "Remove widget"));
        TestApps.settle();
        View box = find(activity.getWindow().getDecorView(), "Remove widget?");
        assertNotNull(box);
        box.performClick();
        activity.getWindow().getDecorView().findViewById(R.id.positive_button).performClick();
        TestApps.settle();
        assertNull(app.repository.widgetSlot.current());
        assertTrue(PlatformWidgetHost.deleted.contains(7));
    }

    /** With a widget on home, the clock header's "Swap clock and widget" hides the clock and gives the widget its place; home keeps that when recreated; swapping again shows the clock below the widget. */
    @Test
    public void swappingTheClockWithTheWidget() {
        widgets.add(notes);
        RecyclerView list = homeList();
        assertTrue(clockShown(list) && indexOf(WidgetHsi.class) < indexOf(AgendaClockItem.class));
        holderOf(list, AgendaClockItem.class).performLongClick();
        TestApps.settle();
        click(find(activity.getWindow().getDecorView(), "Swap clock and widget"));
        list = homeList();
        assertFalse(clockShown(list));
        assertTrue(indexOf(AgendaClockItem.class) < indexOf(WidgetHsi.class));

        controller.recreate();
        activity = controller.get();
        list = homeList();
        assertFalse(clockShown(list));
        assertTrue(app.preferences.getBoolean("dralalio.launcher.key.SWAP_CLOCK_WITH_WIDGET", false));

        holderOf(list, AgendaClockItem.class).performLongClick();
        TestApps.settle();
        click(find(activity.getWindow().getDecorView(), "Swap clock and widget"));
        list = homeList();
        assertTrue(clockShown(list) && indexOf(WidgetHsi.class) < indexOf(AgendaClockItem.class));
    }
}
