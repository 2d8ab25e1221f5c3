/*
 * Checks that another app's playing media session reaches home as a media tile, that the tile's
 * buttons drive the session, that a stopped session removes the tile, and that a late art load
 * does not overwrite the session's own icon. playingSessionShowsOnHome is a test and also the
 * setup the other two call first: it starts HomeActivity as the home intent, connects the
 * NotificationListener, registers a shadowed MediaController with the media session manager and
 * posts a MediaStyle notification for its session. It leaves the activity and controller in the
 * fields shown and controller, and the other tests lay out the home list and reach the tile's
 * holder through the adapter's index of the presenter.
 */
package app.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.MediaSessionManager;
import android.media.session.PlaybackState;
import android.os.Looper;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import dralalio.launcher.notification.NotificationListener;
import dralalio.launcher.ui.HomeActivity;

@RunWith(RobolectricTestRunner.class)
public class MediaControlsPresenterTest {
    /** The tile's play/pause, next and previous buttons send the session's transport controls; when the session stops the tile goes. */
    @Test
    public void buttonsSendTransportControlsAndStopRemovesTheTile() throws Exception {
        // The setup test leaves home in shown and the session's controller in controller.
        playingSessionShowsOnHome();
        HomeActivity home = (HomeActivity) shown;
        RecyclerView list = home.findViewById(dralalio.launcher.R.id.home_list);
        // Layout binds holders, so the tile's views can be found and clicked.
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        TileAdapter adapter = (TileAdapter) list.getAdapter();
        MediaControlsPresenter controls = dralalio.launcher.core.LauncherApplication.getAppComponent(home).itemController.getHomeScreen().getMediaControls();
        // The presenter's index in the adapter's items is used as the adapter position.
        android.view.View tile = list.findViewHolderForAdapterPosition(adapter.items.indexOf(controls)).itemView;
        MediaController.TransportControls transport = controller.getTransportControls();
        // The session is playing, so the play button sends pause; each click is read back as the
        // transport shadow's last performed action.
        tile.findViewById(dralalio.launcher.R.id.action_play).performClick();
        assertEquals(PlaybackState.ACTION_PAUSE, shadowOf(transport).getLastPerformedAction());
        tile.findViewById(dralalio.launcher.R.id.action_skip_next).performClick();
        assertEquals(PlaybackState.ACTION_SKIP_TO_NEXT, shadowOf(transport).getLastPerformedAction());
        tile.findViewById(dralalio.launcher.R.id.action_skip_prev).performClick();
        assertEquals(PlaybackState.ACTION_SKIP_TO_PREVIOUS, shadowOf(transport).getLastPerformedAction());

        // The stopped state is both stored in the shadow and reported through its callback, then
        // the main looper is idled so the presenter's removal runs.
        PlaybackState stopped = new PlaybackState.Builder().setState(PlaybackState.STATE_STOPPED, 0, 0f).build();
        shadowOf(controller).setPlaybackState(stopped);
        shadowOf(controller).executeOnPlaybackStateChanged(stopped);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(dralalio.launcher.core.LauncherApplication.getAppComponent(home).itemController.getHomeScreen().getMediaControls());
        // The adapter no longer lists the presenter after the home screen drops it.
        assertEquals(-1, adapter.items.indexOf(controls));
    }

    /** The tile rebound once the session shows its own icon keeps that icon: the large art's load that the earlier bind started is cancelled. */
    @Test
    public void theSessionsIconIsNotReplacedByAnEarlierBindsArt() throws Exception {
        playingSessionShowsOnHome();
        RecyclerView list = shown.findViewById(dralalio.launcher.R.id.home_list);
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        TileAdapter adapter = (TileAdapter) list.getAdapter();
        MediaControlsPresenter controls = dralalio.launcher.core.LauncherApplication.getAppComponent(shown).itemController.getHomeScreen().getMediaControls();
        CompositeTileViewHolder holder = (CompositeTileViewHolder) list.findViewHolderForAdapterPosition(adapter.items.indexOf(controls));
        controls.bindView(holder); // queues the large art's load
        // Metadata with its own display icon, set in the shadow so the controller answers it and
        // passed to the callback directly.
        MediaMetadata withIcon = new MediaMetadata.Builder().putString(MediaMetadata.METADATA_KEY_TITLE, "Blue Train")
                .putBitmap(MediaMetadata.METADATA_KEY_DISPLAY_ICON, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)).build();
        shadowOf(controller).setMetadata(withIcon);
        controls.callback.onMetadataChanged(withIcon); // as the session reports it
        // The second bind shows the session's icon; the load queued by the first bind must not
        // land after it.
        controls.bindView(holder);
        // Five rounds of idling and short sleeps give the background load time to finish and post
        // back, so a load that was not cancelled would reach artView.
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // The art view must hold the presenter's icon drawable itself.
        assertSame(controls.iconDrawable, holder.artView.getDrawable());
    }

    /**
     * Filled by playingSessionShowsOnHome for reuse by the other two tests.
     */
    private android.app.Activity shown;
    private MediaController controller;

    /** Another app's playing session with its media notification shows on home with its title and artist. */
    @Test
    public void playingSessionShowsOnHome() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Started with the MAIN intent in the HOME category.
        HomeActivity home = (HomeActivity) (shown = Robolectric.buildActivity(HomeActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup().get());
        // The listener is set up and connected by hand, as the system would after binding it.
        NotificationListener listener = Robolectric.setupService(NotificationListener.class);
        listener.onListenerConnected();

        // The player app's session, as the system's media service reports it to the launcher.
        MediaSession session = new MediaSession(app, "player");
        controller = new MediaController(app, session.getSessionToken());
        // Title and artist are set on the shadow, so the controller reports them as the session's
        // metadata.
        shadowOf(controller).setMetadata(new MediaMetadata.Builder().putString(MediaMetadata.METADATA_KEY_TITLE, "Blue Train")
                .putString(MediaMetadata.METADATA_KEY_ARTIST, "John Coltrane").build());
        // Playing, with play-pause and skip-next allowed.
        shadowOf(controller).setPlaybackState(new PlaybackState.Builder().setState(PlaybackState.STATE_PLAYING, 0, 1f)
                .setActions(PlaybackState.ACTION_PLAY_PAUSE | PlaybackState.ACTION_SKIP_TO_NEXT).build());
        // Added to the manager's controllers, so the session is listed as active.
        shadowOf(app.getSystemService(MediaSessionManager.class)).addController(controller);
        // The MediaStyle notification carries the session's token, which ties the notification to
        // the controller added above.
        Notification notification = new Notification.Builder(app, "media").setSmallIcon(android.R.drawable.ic_media_play)
                .setContentTitle("Blue Train").setContentText("John Coltrane").setLargeIcon(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888))
                .setStyle(new Notification.MediaStyle().setMediaSession(session.getSessionToken())).build();
        listener.onNotificationPosted(new StatusBarNotification("com.example.player", "com.example.player", 3, null, 10124, 0,
                notification, Process.myUserHandle(), null, System.currentTimeMillis()), null);
        // Ten rounds of 100 ms looper advance with short sleeps let background work and the
        // callbacks it posts finish.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }

        // The home list now holds the session's media tile with its title and artist.
        MediaControlsPresenter controls = dralalio.launcher.core.LauncherApplication.getAppComponent(home).itemController.getHomeScreen().getMediaControls();
        // The presenter's description must carry the session's title and artist.
        assertEquals("Blue Train", String.valueOf(controls.description.getTitle()));
        assertEquals("John Coltrane", String.valueOf(controls.description.getSubtitle()));
    }
}
