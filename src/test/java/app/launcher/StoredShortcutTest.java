/*
 * Drives HomeActivity's stored-shortcut behaviour under ShadowShortcutStarts, whose static started
 * list records shortcut starts made through LauncherApps. The first test stores a legacy
 * INSTALL_SHORTCUT result alongside the pinned chat shortcut. It checks the stored icon by drawing
 * it and reading a pixel, and checks what each tap starts. The other two tests open the long-press
 * menu on the pinned shortcut and confirm twice: the first pass cancels and must change nothing,
 * the second ticks the box and confirms. homeWithAnnsShortcut prepares home with that one
 * shortcut. row, texts and holds find a list row by exact TextView text, reporting all visible
 * texts on a miss.
 */
package app.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LauncherApps;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import dralalio.launcher.R;
import dralalio.launcher.core.LauncherApplication;
import dralalio.launcher.ui.HomeActivity;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowShortcutStarts.class)
public class StoredShortcutTest {
    /** A shortcut returned the legacy way (INSTALL_SHORTCUT extras) is stored on home with the icon it carries and a tap starts its stored intent; a tap on an app's pinned shortcut starts it through LauncherApps. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void storedShortcutsOnHomeStartWhenTapped() throws Exception {
        // started is static and outlives a test, so it is emptied before the final assertion
        // counts this test's starts.
        ShadowShortcutStarts.started.clear();
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Context app = activity.getApplication();
        Intent target = new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/ann"));
        Intent data = new Intent("com.android.launcher.action.INSTALL_SHORTCUT")
                .putExtra(Intent.EXTRA_SHORTCUT_INTENT, target).putExtra(Intent.EXTRA_SHORTCUT_NAME, "Ann's page");
        Bitmap red = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        data.putExtra(Intent.EXTRA_SHORTCUT_ICON, red);
        // Delivers the result straight to onActivityResult, as if a shortcut-creating activity had
        // returned it.
        shadowOf(activity).callOnActivityResult(5402 /* the shortcut flows' request code */, Activity.RESULT_OK, data);

        TestApps.publishPinnedChatShortcut(app);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the shortcut batch waits 1 s
        AppComponent component = LauncherApplication.getAppComponent(activity);
        // Two items are expected: the legacy shortcut and the pinned one.
        TestApps.settleUntil(() -> component.getItemStore().getItems().size() == 2);

        RecyclerView list = activity.findViewById(R.id.home_list);
        // This first lookup lays the list out; settling afterwards lets any work that layout
        // started finish before the icon is read from a fresh lookup.
        row(list, "Ann's page");
        TestApps.settle();
        Drawable icon = ((ImageView) row(list, "Ann's page").findViewById(R.id.icon_image_view)).getDrawable();
        Bitmap shown = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        icon.setBounds(0, 0, 48, 48);
        icon.draw(new Canvas(shown));
        // The centre pixel (24, 24) of the 48 × 48 bitmap is red only if the icon carried in the
        // extras is the one drawn.
        assertEquals(Color.RED, shown.getPixel(24, 24));
        row(list, "Ann's page").performClick();
        Intent started = shadowOf(activity.getApplication()).getNextStartedActivity();
        // Only the data URI is compared, since the started intent need not be the same object as
        // target.
        assertEquals(target.getData(), started.getData());
        row(list, "Chat with Ann").performClick();
        // The shadow records the pinned shortcut's start as package/id.
        assertEquals(Collections.singletonList("com.example.chat/ann"), ShadowShortcutStarts.started);
    }

    /** Long-press on a pinned shortcut's tile › "Remove from favorites" asks first: Cancel keeps it; Sure (box ticked) takes it off home. */
    @Test
    public void removingAFavouriteShortcutAsksFirst() throws Exception {
        HomeActivity activity = homeWithAnnsShortcut();
        AppComponent component = LauncherApplication.getAppComponent(activity);
        RecyclerView home = activity.findViewById(R.id.home_list);
        // Pass 0 cancels and pass 1 confirms, so the final check tells the two buttons apart.
        for (int pass = 0; pass < 2; pass++) {
            row(home, "Chat with Ann").performLongClick();
            TestApps.settle();
            // recycler_view holds the long-press menu's rows, found by the remove-favorite label.
            row(activity.findViewById(R.id.recycler_view), activity.getString(R.string.details_remove_favorite)).performClick();
            TestApps.settle();
            assertEquals("Also remove Chat with Ann from favorites", ((TextView) activity.findViewById(R.id.check_box)).getText().toString());
            // Still one item while the dialog is open: nothing is removed before a button is
            // pressed.
            assertEquals(1, component.getItemStore().getItems().size());
            if (pass == 0) activity.findViewById(R.id.negative_button).performClick();
            else {
                ((CheckBox) activity.findViewById(R.id.check_box)).setChecked(true);
                activity.findViewById(R.id.positive_button).performClick();
            }
            TestApps.settle();
        }
        assertTrue(component.getItemStore().getItems().isEmpty());
    }

    /** Long-press on a pinned shortcut's tile › Delete asks first: Cancel keeps it; Delete (box ticked) deletes its row, takes it off home and unpins it. */
    @Test
    public void deletingAStoredShortcutAsksFirstAndUnpins() throws Exception {
        HomeActivity activity = homeWithAnnsShortcut();
        AppComponent component = LauncherApplication.getAppComponent(activity);
        Callable<Integer> stored = () -> component.database.shortcutDao().currentShortcuts().size();
        for (int pass = 0; pass < 2; pass++) {
            row(activity.findViewById(R.id.home_list), "Chat with Ann").performLongClick();
            TestApps.settle();
            row(activity.findViewById(R.id.recycler_view), activity.getString(R.string.button_delete)).performClick();
            TestApps.settle();
            assertEquals(activity.getString(R.string.dialog_delete_item), ((TextView) activity.findViewById(R.id.check_box)).getText().toString());
            if (pass == 0) activity.findViewById(R.id.negative_button).performClick();
            else {
                ((CheckBox) activity.findViewById(R.id.check_box)).setChecked(true);
                activity.findViewById(R.id.positive_button).performClick();
            }
            TestApps.settle();
            assertEquals(1 - pass, component.getItemStore().getItems().size());
            assertEquals(1 - pass, (int) Executors.newSingleThreadExecutor().submit(stored).get());
        }
        // Querying pinned shortcuts from the system shows that confirming also unpinned the
        // shortcut, not just removed its row.
        LauncherApps.ShortcutQuery pinned = new LauncherApps.ShortcutQuery().setQueryFlags(LauncherApps.ShortcutQuery.FLAG_MATCH_PINNED);
        assertTrue(activity.getSystemService(LauncherApps.class).getShortcuts(pinned, android.os.Process.myUserHandle()).isEmpty());
    }

    /** Home, with Ann's pinned chat shortcut on it. */
    private static HomeActivity homeWithAnnsShortcut() throws Exception {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TestApps.publishPinnedChatShortcut(activity.getApplication());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the shortcut batch waits 1 s
        AppComponent component = LauncherApplication.getAppComponent(activity);
        // settleUntil waits until exactly one item, the pinned shortcut, is on home.
        TestApps.settleUntil(() -> component.getItemStore().getItems().size() == 1);
        return activity;
    }

    /** The home or search row showing this text: the list's child that holds it. */
    static View row(RecyclerView list, String title) {
        // Measuring and laying out on every call makes the children match the adapter's current
        // items; only children laid out within the 1080 × 1920 area are searched.
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++)
            if (holds(list.getChildAt(i), title)) return list.getChildAt(i);
        // On a miss every visible text is gathered for the failure message, which makes a wrong
        // title easy to spot.
        List<String> shown = new ArrayList<>();
        texts(list, shown);
        throw new AssertionError(title + " not in " + shown);
    }

    /**
     * Depth-first, collects the text of every TextView under view in child order.
     */
    private static void texts(View view, List<String> out) {
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
    }

    /**
     * Matches only on exact, case-sensitive equality, searching children recursively.
     */
    private static boolean holds(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return true;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) if (holds(((ViewGroup) view).getChildAt(i), text)) return true;
        return false;
    }
}
