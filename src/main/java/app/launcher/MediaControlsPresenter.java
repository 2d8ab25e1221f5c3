/*
 * Shows one media session on the home screen as a full-width tile with title, subtitle, artwork, a
 * play/pause button and skip buttons. The constructor takes a snapshot of the session's metadata
 * and playback state, then registers a MediaController.Callback and an art style listener. Those
 * callbacks write description, iconDrawable, isPlaying and cachedDefaultArt, then call
 * refreshInList, which finds this item among the home screen's sorted children and asks the
 * adapter to rebind it; bindView then reads those fields. Button clicks go to the session's
 * transport controls with spring kick animations, and other clicks try the notification content,
 * the session activity and finally the app's launcher activity.
 */
package app.launcher;

import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaDescription;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.PlaybackState;
import android.os.Bundle;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Toast;

import dralalio.launcher.R;

import androidx.dynamicanimation.animation.SpringForce;

import java.util.Collections;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

/**
 * Home screen item with playback controls for an active media session.
 */
public final class MediaControlsPresenter extends BaseItem implements GridSpanItem, ArtStyleListener, HomeHsi {
    /**
     * The session's order among the active sessions, returned by position() so several media tiles
     * sort consistently.
     */
    public final int sessionPosition;

    /** The home list's media tile; several sessions' tiles sort by their place among the sessions. */
    @Override
    public int type() {
        return HsiOrder.MEDIA;
    }

    @Override
    public int position() {
        return sessionPosition;
    }
    /**
     * Supplies metadata, playback state, transport controls, the session activity and the package
     * name; the constructor registers callback on it.
     */
    public final MediaController mediaController;

    public final float playKickVelocity;
    /**
     * True only on M and later when the notification has a large icon; bindView then loads art in
     * a coroutine instead of showing a placeholder.
     */
    public boolean hasLargeArt;
    public final float skipKickVelocity;
    public final int spanSize;
    public final boolean canSeek;
    public final MediaController.TransportControls transportControls;
    public final MediaController.Callback callback;
    /**
     * Null when the session has no metadata, in which case bindView clears the title and subtitle.
     */
    public MediaDescription description;
    /**
     * Built from the description's icon bitmap; when non-null it wins over every other art source
     * in bindView.
     */
    public Drawable iconDrawable;
    public Drawable placeholderIcon;
    public NotificationEntry notificationEntry;
    /**
     * The most recently launched art load; the same job is also stored on the holder so the next
     * bind can cancel it.
     */
    public Job artJob;
    public final SpringForce springFast;
    public final SpringForce springSlow;
    /**
     * A nullable Boolean, so updatePlaybackState treats null as unknown and always stores the
     * first reported state.
     */
    public Boolean isPlaying;
    /**
     * Depends on the current art style colours, so onArtStyleChanged resets it to null.
     */
    public Drawable cachedDefaultArt;
    public static final MediaControlsPresenter.Companion Companion;

    @Override
    public int getSpanSize() {
        return this.spanSize;
    }

    @Override
    public String toString() {
        return "AALuxRyTfOAmfV0HaoVaam6CzuU";
    }

    /**
     * Built lazily and cached until onArtStyleChanged clears it.
     */
    public final Drawable getDefaultArt() {
        Drawable drawable = this.cachedDefaultArt;
        if (drawable != null) {
            return drawable;
        }
        Drawable noteIcon = this.context.getDrawable(R.drawable.ic_music_note_24dp);
        ArtStyle style = this.owner.colorModes.artStyles.getArtStyle();
        // The music note is drawn at half scale over the style's background using its foreground
        // colour.
        ScaledArtDrawable scaledArtDrawable = new ScaledArtDrawable(noteIcon, style.foreground, style.background, 0.5f);
        this.cachedDefaultArt = scaledArtDrawable;
        return scaledArtDrawable;
    }

    /**
     * Buffering is ignored, so the button keeps its previous icon while the stream loads; paused,
     * stopped, error and every other non-playing code count as not playing. The tile is refreshed
     * with the important payload only when the value actually changes and isStateChange is set;
     * the constructor passes false, so its first read only sets the field.
     */
    public final void updatePlaybackState(PlaybackState state, boolean isStateChange) {
        boolean isPlaying;
        int stateCode = state.getState();
        if (stateCode == PlaybackState.STATE_BUFFERING) {
            return;
        } else {
            if (stateCode == PlaybackState.STATE_PLAYING) {
                isPlaying = true;
            } else {
                isPlaying = false;
            }
        }
        if (this.isPlaying == null || !ObjectUtils.equal(this.isPlaying, Boolean.valueOf(isPlaying))) {
            this.isPlaying = Boolean.valueOf(isPlaying);
            if (isStateChange) {
                refreshInList(true);
            }
        }
    }

    @Override
    public void onTileDragged(int position, int count) {
        // When dismiss returns false the entry stays; rebinding that one position redraws the
        // swiped tile back in place.
        if (!this.notificationEntry.dismiss(this.owner, false)) {
            this.controller.tileAdapter.notifyItemRangeChanged(position, 1, null);
        }
    }

    @Override
    public int getSwipeFlags() {
        // Entries that can't be dismissed return 0, which offers no swipe at all.
        return this.notificationEntry.isDismissable ? 3 : 0;
    }

    @Override
    public int getSpanIndex() {
        return 0;
    }

    @Override
    public void bindView(TileAdapter.TileViewHolder viewHolder) {
        // Only CompositeTileViewHolder is accepted; any other holder throws IllegalArgumentException.
        if (!(viewHolder instanceof CompositeTileViewHolder)) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        CompositeTileViewHolder holder = (CompositeTileViewHolder) viewHolder;
        holder.title.setText(this.description != null ? this.description.getTitle() : null);
        holder.subtitle.setText(this.description != null ? this.description.getSubtitle() : null);
        // The pause icon appears only when isPlaying is TRUE; null or false shows play.
        holder.iconView.setImageDrawable(ObjectUtils.equal(this.isPlaying, true) ? holder.pauseIcon : holder.playIcon);
        // Cancelled first, so the early returns below leave no earlier art load running.
        if (holder.artJob != null) holder.artJob.cancel(null);
        // Art precedence: the session's icon bitmap, then a coroutine load of the large icon, then
        // the placeholder, then the cached default note.
        if (this.iconDrawable != null) {
            holder.setArtDrawable(this.iconDrawable);
            return;
        }
        if (!this.hasLargeArt) {
            Drawable drawable = this.placeholderIcon;
            if (drawable == null) {
                drawable = getDefaultArt();
            }
            holder.setArtDrawable(drawable);
            return;
        }
        // The load runs in the owner's coroutine scope and receives both this item and the holder
        // it should draw into.
        Job newJob = this.artJob = BuildersKt.launch(this.owner, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LoadArtCoroutine(this, holder, null));
        Job job = holder.artJob;
        if (job != null) {
            job.cancel(null);
        }
        // Keeping the job on the holder lets a rebind of this view cancel a load that would
        // otherwise draw stale art.
        holder.artJob = newJob;
    }

    @Override
    public void onArtStyleChanged(Object artStyle) {
        // Clearing the cache makes the next getDefaultArt rebuild the note with the new colours;
        // the refresh is a full rebind.
        this.cachedDefaultArt = null;
        refreshInList(false);
    }

    public final void refreshInList(boolean isImportant) {
        HomeScreenView homeScreen = this.controller.getHomeScreen();
        // binarySearch relies on children being sorted by that comparator; a negative result means
        // the item isn't shown, and nothing is notified.
        int index = Collections.binarySearch(homeScreen.children, this, homeScreen.getComparator());
        if (index >= 0) {
            if (isImportant) {
                // Payload 2 requests a partial rebind; for example, an item found at index 3 gets
                // notifyItemChanged(3, 2).
                homeScreen.getTileAdapter().notifyItemChanged(index, 2);
            } else {
                homeScreen.getTileAdapter().notifyItemChanged(index);
            }
        }
    }

    /**
     * Returns null for a null description or one without an icon bitmap, which lets bindView fall
     * through to the other art sources.
     */
    public final BitmapDrawable loadIconDrawable(MediaDescription mediaDescription) {
        Bitmap bitmap;
        if (mediaDescription != null) {
            bitmap = mediaDescription.getIconBitmap();
        } else {
            bitmap = null;
        }
        if (bitmap != null) {
            return new BitmapDrawable(this.context.getResources(), bitmap);
        }
        return null;
    }

    @Override
    public boolean onTileLongClick(TileAdapter.TileViewHolder viewHolder, View clickedView) {
        // A long press always opens settings and consumes the event.
        SettingsLauncher.launch$default(new SettingsLauncher(this.owner), false, 1);
        return true;
    }

    public final void onSkip(boolean isAhead, View targetView) {
        boolean toNext;
        // The visual direction is flipped for right-to-left layouts: with isAhead true and isRtl
        // true, toNext is false and the session skips to the previous track.
        if (isAhead != LocaleDirection.isRtl) {
            toNext = true;
        } else {
            toNext = false;
        }
        if (toNext) {
            this.transportControls.skipToNext();
        } else {
            this.transportControls.skipToPrevious();
        }
        SpringKick anim = new SpringKick(targetView, AnimationType.SKIP);
        anim.spring = this.springSlow;
        // skipKickVelocity is negative, so skipping ahead animates with a positive velocity and
        // skipping back with a negative one.
        anim.velocity = toNext ? -this.skipKickVelocity : this.skipKickVelocity;
        anim.start(0.0f);
    }

    @Override
    public void onTileClick(TileAdapter.TileViewHolder viewHolder, View clickedView) {
        switch (clickedView.getId()) {
            case R.id.action_play:
                // Pressing the button pauses only when the state is known to be playing; null or
                // false sends play.
                if (ObjectUtils.equal(this.isPlaying, true)) {
                    this.transportControls.pause();
                } else {
                    this.transportControls.play();
                }
                SpringKick springKick = new SpringKick(clickedView, AnimationType.PLAY);
                springKick.spring = this.springFast;
                springKick.velocity = this.playKickVelocity;
                // The play kicks start at 1 and the skip kick at 0, the same values these springs
                // settle at.
                springKick.start(1.0f);
                // A second kick with the same spring and velocity animates the accent together
                // with the button.
                SpringKick accentKick = new SpringKick(clickedView, AnimationType.PLAY_ACCENT);
                accentKick.spring = this.springFast;
                accentKick.velocity = this.playKickVelocity;
                accentKick.start(1.0f);
                return;
            case R.id.action_skip_next:
                // Skip kicks move the whole tile item view, not just the pressed button.
                onSkip(true, viewHolder.itemView);
                return;
            case R.id.action_skip_prev:
                onSkip(false, viewHolder.itemView);
                return;
            default:
                // Any other view first tries the notification's content action; only if that fails
                // does the session activity get a turn.
                if (this.notificationEntry.openContent(this.owner, clickedView)) {
                    return;
                }
                Context context = this.context;
                PendingIntent sessionActivity = this.mediaController.getSessionActivity();
                boolean launched = false;
                if (sessionActivity != null) {
                    try {
                        // On M and later the send carries activity options built from the clicked
                        // view; older versions use a plain send.
                        if (SdkVersions.atLeastM) {
                            sessionActivity.send(context, 0, null, null, null, null, AnimUtils.INSTANCE.optionsFor(clickedView));
                        } else {
                            sessionActivity.send();
                        }
                        launched = true;
                    } catch (PendingIntent.CanceledException e) {
                        // falls back to launching the session's app below
                    }
                }
                if (launched) {
                    return;
                }
                // Falls back to the session app's launcher activity, wrapped in a chooser with new
                // task flags added.
                Intent launchIntent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(this.mediaController.getPackageName());
                Bundle options = AnimUtils.INSTANCE.optionsFor(clickedView);
                try {
                    Intent chooserIntent = Intent.createChooser(launchIntent, null);
                    AppUtilsKt.addNewTaskFlags(chooserIntent, true);
                    context.startActivity(chooserIntent, options);
                    return;
                } catch (ActivityNotFoundException e) {
                    // Reached when no activity can handle the chooser; the user sees a short error
                    // toast.
                    ToastUtils.showToast(context, R.string.error_unknown, context, Toast.LENGTH_SHORT);
                    return;
                }
        }
    }

    public MediaControlsPresenter(AppComponent component, MediaSessions.Session session) {
        super(component, 6, 0L, 4);
        this.mediaController = session.controller;
        this.sessionPosition = session.position;
        this.spanSize = 6;
        this.canSeek = true;
        // Both velocities are negative multiples of the scaled minimum fling velocity; at 100 that
        // gives -500 here and -5 for the small one.
        this.skipKickVelocity = -((float) ViewConfiguration.get(component.context).getScaledMinimumFlingVelocity()) * 5.0f;
        this.playKickVelocity = -((float) ViewConfiguration.get(component.context).getScaledMinimumFlingVelocity()) * 0.05f;
        // The fast spring drives the play kicks and the slow one the skip kick.
        SpringForce fast = new SpringForce(1.0f);
        fast.setDampingRatio(0.6f);
        fast.setStiffness(400.0f);
        this.springFast = fast;
        SpringForce slow = new SpringForce(0.0f);
        slow.setDampingRatio(0.75f);
        slow.setStiffness(200.0f);
        this.springSlow = slow;
        this.callback = new MediaController.Callback() {
            @Override
            public void onPlaybackStateChanged(PlaybackState state) {
                // Null states are dropped, because updatePlaybackState reads the state code
                // directly.
                if (state != null) {
                    MediaControlsPresenter.this.updatePlaybackState(state, true);
                }
            }

            @Override
            public void onMetadataChanged(MediaMetadata metadata) {
                MediaControlsPresenter presenter = MediaControlsPresenter.this;
                // The controller's current metadata is read instead of the argument; a null result
                // clears the description and icon before a full refresh.
                MediaMetadata current = presenter.mediaController.getMetadata();
                presenter.description = current != null ? current.getDescription() : null;
                presenter.iconDrawable = presenter.loadIconDrawable(presenter.description);
                MediaControlsPresenter.this.refreshInList(false);
            }
        };
        this.transportControls = this.mediaController.getTransportControls();
        this.notificationEntry = session.notificationInfo;
        MediaMetadata metadata = this.mediaController.getMetadata();
        this.description = metadata != null ? metadata.getDescription() : null;
        this.iconDrawable = loadIconDrawable(this.description);
        // Starts as playing; if the session reports no playback state it stays true, so the pause
        // icon shows.
        this.isPlaying = true;
        PlaybackState state = this.mediaController.getPlaybackState();
        if (state != null) {
            updatePlaybackState(state, false);
        }
        // Registered only after every field is set, so a callback never sees a half-built item.
        this.mediaController.registerCallback(this.callback);
        // Lets art style changes reach onArtStyleChanged.
        component.colorModes.artStyles.addListener(this);
        // getLargeIcon needs API 23, so older versions always get false here.
        this.hasLargeArt = SdkVersions.atLeastM && notificationEntry.notification.getLargeIcon() != null;
    }

    static {
        Companion = new MediaControlsPresenter.Companion(null);
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }
    }
}
