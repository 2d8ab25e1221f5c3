/*
 * A base class for launcher tiles bound by TileAdapter. Each item takes its context and controller
 * from the owning AppComponent. Equality and hashing use only itemId. `flags` is a bit mask in
 * which bit 1 means visible and bit 2 is the secondary flag. bindViewHolder sets the view's
 * visibility first and calls the subclass's bindView only for visible items. A long click opens
 * the fallback launch UI only for a pinnable ClickableItem.
 */
package app.launcher;

import android.content.Context;
import android.view.View;
import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class BaseItem {
    public static final Companion Companion = new Companion(null);
    public final ItemController controller;
    public final Context context;
    /**
     * Bit 1 marks the item as visible and bit 2 is toggled by setSecondaryFlag; new items start at
     * 1.
     */
    public int flags;
    public final long itemId;
    public final AppComponent owner;
    public final int position;
    public int viewType;
    /** 3 when a swipe of the tile dismisses it (its notification), else 0. */
    public int swipeFlags;

    public static final class Companion {
        public Companion(DefaultConstructorMarker constructorMarker) {
        }
    }

    public abstract void bindView(TileAdapter.TileViewHolder holder);

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BaseItem)) {
            return false;
        }
        // Only itemId is compared, which matches hashCode; position and flags don't affect
        // equality.
        return this.itemId == ((BaseItem) obj).itemId;
    }

    public int getFlags() {
        return this.flags;
    }

    public int getViewType() {
        return this.viewType;
    }

    public int getSwipeFlags() {
        return this.swipeFlags;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(this.itemId);
    }

    /**
     * appComponent must be non-null, because context and controller are read from it.
     */
    public BaseItem(AppComponent appComponent, int position, long itemId) {
        this.owner = appComponent;
        this.position = position;
        // The second argument is the tile's view type (TileAdapter.TileFactory).
        this.viewType = position;
        this.itemId = itemId;
        this.context = appComponent.context;
        this.controller = appComponent.itemController;
        this.flags = 1;
    }

    // Bit 4 of the mask means no item id was given, so the default one is used.
    public BaseItem(AppComponent appComponent, int position, long itemId, int mask) {
        // For example, mask 5 has bit 4 set and so discards the given itemId, while mask 3 keeps
        // it.
        this(appComponent, position, (mask & 4) != 0 ? ItemDefaults.defaultItemId() : itemId);
    }

    public SortKey getDefaultValue() {
        return SortKey.LAST;
    }

    public void onTileClick(TileAdapter.TileViewHolder viewItem, View view) {
    }

    public boolean hasSameItemId(BaseItem other) {
        return this.itemId == other.itemId;
    }

    /**
     * Compares flags and position only; itemId identity is checked separately by hasSameItemId.
     */
    public boolean hasSameState(BaseItem other) {
        if (other.getFlags() == getFlags() && other.position == this.position) {
            return true;
        }
        return false;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public final void setSecondaryFlag(boolean on) {
        // -3 equals ~2, so only bit 2 changes. For example, flags 3 with on false becomes 1, and
        // flags 1 with on true becomes 3.
        setFlags(on ? getFlags() | 2 : getFlags() & -3);
    }

    public boolean isVisible() {
        return (getFlags() & 1) == 1;
    }

    public void setVisible(boolean visible) {
        // -2 equals ~1, so only the visibility bit changes. For example, flags 3 with visible
        // false becomes 2.
        setFlags(visible ? getFlags() | 1 : getFlags() & -2);
    }

    public void onTileDragged(int position, int target) {
        // Asks the adapter to rebind just the one tile at position, with a null payload.
        this.controller.tileAdapter.notifyItemRangeChanged(position, 1, null);
    }

    public void bindViewHolder(TileAdapter.TileViewHolder viewItem) {
        boolean isVisible = isVisible();
        // Visibility is set only when it differs from the view's current state; INVISIBLE keeps
        // the tile's layout space.
        if (isVisible != (viewItem.itemView.getVisibility() == View.VISIBLE)) {
            viewItem.itemView.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
        }
        if (isVisible) {
            // Hidden tiles are not rebound, so their views keep whatever content they were last
            // given.
            bindView(viewItem);
        }
    }

    public boolean onTileLongClick(TileAdapter.TileViewHolder viewItem, View view) {
        // Returning false leaves the long click unconsumed for items that can't be pinned.
        if (!(this instanceof ClickableItem)) {
            return false;
        }
        LauncherItem item = ((ClickableItem) this).getItem();
        if (!item.isPinnable()) {
            return false;
        }
        LaunchFallback.Companion.showFallback(LaunchFallback.Companion, this.owner, viewItem.itemView, item, false, false, 24);
        // Returning true consumes the long click once the fallback is shown.
        return true;
    }

    @Override
    public String toString() {
        return TextAndMathHelpers.builderOf("BTTD(Ow7v2ymkY/E=").append(this.position).append(", JAM=").append(this.itemId).append(')').toString();
    }
}
