/*
 * A launcher tile with a checked state and an optional touch-bounds handle. The constructor passes
 * 11 or 10 to the base class, depending on settings.defaultOn, and builds one spring per item.
 * bindViewHolder and bindCheckbox push checked, and showHandle for the handle, into a
 * compound-button holder. onTileClick either plays a drag-handle tutorial when the handle is
 * tapped or reports the inverted state to the callback. Drags are forwarded to a FavouritesPage
 * callback when there is one.
 */
package app.launcher;

import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Toast;
import androidx.dynamicanimation.animation.DynamicAnimation;

import dralalio.launcher.R;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class TouchBoundsToggleItem extends BaseLauncherItem implements ClickableTileItem {
    public static final Companion Companion = new Companion(null);
    public final ItemActionHandler callback;
    public boolean checked;
    public final ToggleSettings settings;
    public final boolean showHandle;
    public final SpringConfig dragSpring;

    public TouchBoundsToggleItem(
            AppComponent context,
            LauncherItem owner,
            ItemActionHandler callback,
            boolean checked,
            long itemId,
            SortKey sortKey,
            ToggleSettings settings,
            boolean showHandle) {
        super(
                context,
                settings.defaultOn ? 11 : 10,
                owner,
                itemId,
                sortKey);

        this.callback = callback;
        this.checked = checked;
        this.settings = settings;
        this.showHandle = showHandle;
        // One spring (damping 0.5, stiffness 150) is built per item and reused by every tutorial
        // run from onTileClick.
        SpringConfig springConfig = new SpringConfig(0.0f);
        springConfig.setDamping(0.5f);
        springConfig.setStiffness(150.0f);
        this.dragSpring = springConfig;
    }

    @Override
    public boolean isSameContent(BaseItem other) {
        boolean isSameContent = super.isSameContent(other);
        boolean result = false;
        // Content matches only when the base check passes, the other item is also this type, and
        // both checked and showHandle agree; settings are not compared.
        if (isSameContent && (other instanceof TouchBoundsToggleItem)) {
            TouchBoundsToggleItem otherToggle = (TouchBoundsToggleItem) other;
            if (otherToggle.checked == this.checked) {
                if (otherToggle.showHandle == this.showHandle) {
                    result = true;
                }
            }
        }

        return result;
    }

    @Override
    public void bindViewHolder(TileAdapter.TileViewHolder holder) {
        // Only compound-button holders are accepted; any other holder fails before the base bind
        // runs.
        if (!(holder instanceof TileAdapter.CompoundButtonViewHolder)) {
            throw new IllegalArgumentException("Failed requirement.");
        } else {
            super.bindViewHolder(holder);
            TileAdapter.CompoundButtonViewHolder compoundHolder = (TileAdapter.CompoundButtonViewHolder) holder;
            View buttonTouchBounds = compoundHolder.touchBounds;
            if (buttonTouchBounds != null) {
                // The null check lets layouts without a touch-bounds view bind too.
                buttonTouchBounds.setVisibility(this.showHandle ? View.VISIBLE : View.GONE);
            }

            compoundHolder.compoundButton.setChecked(this.checked);
        }

    }

    @Override
    public void toggle() {
        // Flips checked, except that a position of 11 always yields true: checked true at position
        // 11 stays true, and checked false there becomes true.
        this.checked = !this.checked || this.position == 11;
    }

    @Override
    public void bindCheckbox(TileAdapter.CompoundButtonViewHolder holder) {
        holder.compoundButton.setChecked(this.checked);
    }

    @Override
    public ToggleSettings getSettings() {
        return this.settings;
    }

    @Override
    public void onTileClick(TileAdapter.TileViewHolder holder, View view) {
        // A tap on the touch-bounds button only plays the tutorial; any other tap reports the
        // inverted value to the callback without changing checked here.
        if (view.getId() == R.id.button_touch_bounds) {
            DragHandleTutorial tutorial = new DragHandleTutorial(holder.itemView, DynamicAnimation.TRANSLATION_Y);
            tutorial.spring = this.dragSpring;
            // The fling velocity is ten times the platform's scaled minimum fling velocity; for
            // example, 50 scaled gives 500.
            tutorial.velocity = ViewConfiguration.get(this.owner.context).getScaledMinimumFlingVelocity() * 10.0f;
            tutorial.setOffset(0.0f);
            Toast.makeText(this.context, R.string.tutorial_drag_handle, Toast.LENGTH_SHORT).show();
        } else {
            this.callback.handle(this.itemId, !this.checked, this.settings);
        }
    }

    /** A drag moved this tile from [from] to [to]: the favourites page reorders its tiles. */
    @Override
    public void onTileDragged(int from, int to) {
        if (callback instanceof FavouritesPage) ((FavouritesPage) callback).move(from, to);
        else super.onTileDragged(from, to);
    }

    /**
     * The Companion holds no state, and its constructor ignores the marker argument.
     */
    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }
    }
}
