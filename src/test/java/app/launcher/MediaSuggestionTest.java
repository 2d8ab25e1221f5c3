/*
 * Runs a full home activity under Robolectric and checks when the media suggestion and its
 * tutorial appear. The inputs are a stored audio-category app, a test pro purchase and
 * headset-plug broadcasts, which reach the launcher's state store and home screen; the test then
 * reads the home screen's children and the tutorial's view holder. The order matters: the app must
 * be loaded before the purchase refresh so the background lookup can find it, and the list must be
 * laid out before a view holder can be clicked. The @After hook empties the test purchases so pro
 * does not carry into the next test.
 */
package app.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.media.AudioManager;
import android.os.Process;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import dralalio.launcher.R;
import dralalio.launcher.core.LauncherApplication;
import dralalio.launcher.ui.HomeActivity;

@RunWith(RobolectricTestRunner.class)
public class MediaSuggestionTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void noPurchase() {
        // With no arguments, this replaces the purchases set during the test with none, so each
        // test starts without pro.
        BillingClient.setTestPurchases();
    }

    /** With pro and a music app stored, plugging a headset puts the app's suggestion tile and the media tutorial on home; the app is looked up once, and the tutorial, once dismissed, does not come back. */
    @Test
    public void headsetPlugShowsTheSuggestionAndTheTutorialOnce() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AppComponent component = LauncherApplication.getAppComponent(home);
        LauncherActivityInfo player = TestApps.activity(app, "com.example.player", "Main");
        // Gives the app the audio category, which the later assertions expect to make it the
        // suggested music app.
        player.getApplicationInfo().category = ApplicationInfo.CATEGORY_AUDIO;
        // Registers the activity with the shadow LauncherApps and then fires the package-added
        // callback, so the launcher reloads its items as it would on a real install; settleLoaded
        // then waits for that package.
        shadowOf(app.getSystemService(LauncherApps.class)).addActivity(Process.myUserHandle(), player);
        shadowOf(app.getSystemService(LauncherApps.class)).notifyPackageAdded("com.example.player");
        TestApps.settleLoaded(app, "com.example.player");

        // The purchase reaches the store: its state event looks the music app up in the background; the home list's next check counts it.
        BillingClient.setTestPurchases(new Purchase("pro", BillingClient.SkuType.INAPP, Purchase.PurchaseState.PURCHASED));
        // The refresh makes the store read the test purchase; settle waits for the background
        // lookup it starts, before the home screen is read.
        component.stateStore.refresh();
        TestApps.settle();
        HomeScreenView screen = component.itemController.getHomeScreen();
        // Calling the check twice and still finding one stored item shows that a repeated check
        // does not add the app again.
        screen.getMediaSuggestionCard$launcher().checkMediaSuggestions();
        screen.getMediaSuggestionCard$launcher().checkMediaSuggestions();
        assertEquals(1, component.mediaItems.getItems().size());

        // In ACTION_HEADSET_PLUG the "state" extra is 1 for plugged and 0 for unplugged; the
        // receiver's work is only finished after settle.
        app.sendBroadcast(new Intent(AudioManager.ACTION_HEADSET_PLUG).putExtra("state", 1));
        TestApps.settle();
        assertEquals(1, cards(screen));
        // Optional.get throws if no card exists, but the count asserted above guarantees exactly
        // one.
        HomeInfoHsi tile = (HomeInfoHsi) screen.children.stream().filter(h -> h instanceof HomeInfoHsi && ((HomeInfoHsi) h).type() == HsiOrder.CARD).findFirst().get();
        assertEquals("com.example.player", tile.info.item.getSection().getPackageName());
        assertEquals(1, tutorials(screen));

        // "Got it" turns the tutorial off; unplugging and plugging again shows the suggestion without it.
        RecyclerView list = home.findViewById(R.id.home_list);
        // RecyclerView only creates view holders during layout; without measure and layout,
        // findViewHolderForAdapterPosition returns null.
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        // The index in the home screen's children is used as the adapter position, so the test
        // relies on the adapter listing the items in the same order.
        int at = screen.children.indexOf(screen.children.stream().filter(h -> h instanceof PromptHsi && ((PromptHsi) h).request.type == PromptType.MEDIA_EXPLANATION).findFirst().get());
        TileAdapter.InfoViewHolder card = (TileAdapter.InfoViewHolder) list.findViewHolderForAdapterPosition(at);
        assertEquals(app.getString(R.string.tutorial_music), card.headerText.getText().toString());
        card.itemView.performClick();
        TestApps.settle();
        // The default is true, so a missing key fails the check; only a stored false passes.
        assertFalse(component.getSettings().getBoolean("dralalio.launcher.key.SHOW_MEDIA_TUTORIAL", true));
        assertEquals(0, tutorials(screen));
        app.sendBroadcast(new Intent(AudioManager.ACTION_HEADSET_PLUG).putExtra("state", 0));
        TestApps.settle();
        // Unplugging removes the suggestion card, so the next plug has to bring it back from
        // nothing.
        assertEquals(0, cards(screen));
        app.sendBroadcast(new Intent(AudioManager.ACTION_HEADSET_PLUG).putExtra("state", 1));
        TestApps.settle();
        assertEquals(1, cards(screen));
        assertEquals(0, tutorials(screen));
    }

    /** The suggestion cards on home. */
    private static long cards(HomeScreenView screen) {
        // Returns long because Stream.count does; a card is a HomeInfoHsi of type CARD, and other
        // home tiles are not counted.
        return screen.children.stream().filter(h -> h instanceof HomeInfoHsi && ((HomeInfoHsi) h).type() == HsiOrder.CARD).count();
    }

    /** The media tutorial's cards on home. */
    private static long tutorials(HomeScreenView screen) {
        return screen.children.stream().filter(h -> h instanceof PromptHsi && ((PromptHsi) h).request.type == PromptType.MEDIA_EXPLANATION).count();
    }
}
