/*
 * Adapts a list of BaseItem entries to RecyclerView tiles. Each item's viewType picks a holder
 * from TileFactory, and binding, clicks, long clicks and drag requests are routed back to the item
 * at the holder's current binding position. The adapter is also the TileInteractionListener handed
 * to the holders it creates, so holders wire their views through attachClickListener and
 * attachLongClickListener. Replacing items and scrolling are delegated to host.itemController.
 * Drags start either through host.dragHelper or, from handle touches, through the home activity's
 * drag controller via the host's ready-callback queue; TileDiffCallback compares two lists by item
 * id and state.
 */
package app.launcher;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import dralalio.launcher.R;
import dralalio.launcher.ui.HomeActivity;
import dralalio.launcher.util.SwitchCaseException;

import com.google.android.material.chip.ChipGroup;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Objects;
import kotlin.Unit;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;

/**
 * Acts as adapter, drag callback and interaction listener at once, so every holder created by
 * FACTORY receives this instance as its listener.
 */
public final class TileAdapter extends RecyclerView.Adapter implements TileDragCallback, Serializable, TileInteractionListener {
    /**
     * Shared, stateless holder factory; the constructor ignores its marker argument, so null is
     * enough.
     */
    public static final TileFactory FACTORY = new TileFactory(null);
    public final AppComponent host;
    /**
     * Starts as an empty list, so getItemCount is 0 until a list is supplied; every position-based
     * lookup below reads from this field.
     */
    public List<? extends BaseItem> items;

    public static class TileViewHolder extends RecyclerView.ViewHolder {
        public final AppComponent host;

        /**
         * Attaches click and long-click listeners to the whole item view only when attachListeners
         * is true; subclasses that pass false wire chosen child views themselves.
         */
        public TileViewHolder(AppComponent host, TileInteractionListener listener, View view, boolean attachListeners) {
            super(view);
            this.host = host;
            if (attachListeners) {
                listener.attachClickListener(this, view);
                listener.attachLongClickListener(this, view);
            }
        }

        public TileViewHolder(AppComponent host, TileInteractionListener listener, View view, boolean attachListeners, int defaultsMask) {
            super(view);
            // Bit 8 of defaultsMask forces listeners on regardless of attachListeners; for
            // example, InfoViewHolder passes false with mask 8, so attach becomes true and the
            // whole tile is clickable.
            boolean attach = (defaultsMask & 8) != 0 ? true : attachListeners;
            this.host = host;
            if (attach) {
                listener.attachClickListener(this, view);
                listener.attachLongClickListener(this, view);
            }
        }

        /**
         * Only agenda holders count as drag targets; every other holder type returns false.
         */
        public boolean isDragTarget() {
            return this instanceof AgendaViewHolder;
        }

        @Override
        public String toString() {
            return "Gw7v2zWyf/AqaQ()";
        }
    }

    public TileAdapter(AppComponent host) {
        this.host = host;
        this.items = EmptyList.INSTANCE;
        // Stable ids let RecyclerView keep holders and animations tied to getItemId, so each
        // item's itemId should stay the same across updates and differ between items.
        setHasStableIds(true);
    }

    /** Shows [items] in place of the current ones; with animate, by a diff. */
    @SuppressWarnings("unchecked")
    public void update(List<? extends BaseItem> items, boolean animate) {
        host.itemController.updateChildren((List<BaseItem>) items, animate);
    }

    /** The node whose items this adapter shows. */
    public TreeNode getPending() {
        return host.itemController.checkedNode;
    }

    /**
     * Scrolling is delegated to the controller rather than done on a RecyclerView held by this
     * adapter.
     */
    public void setPosition(int position) {
        host.itemController.scrollToPosition(position);
    }

    @Override
    public void onTileAttached(TileViewHolder holder) {
        int position = holder.getBindingAdapterPosition();
        if (position != RecyclerView.NO_POSITION) {
            notifyItemChanged(position);
        }
    }

    @Override
    public void onTileDetached(TileViewHolder holder) {
        this.host.dragHelper.cancelDrag();
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder viewHolder) {
        ((TileViewHolder) viewHolder).itemView.clearAnimation();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position, List payloads) {
        TileViewHolder holder = (TileViewHolder) viewHolder;
        if (payloads.isEmpty()) {
            this.items.get(position).bindViewHolder(holder);
        } else {
            BaseItem item = this.items.get(position);
            // Integer payloads select a partial rebind: 1 checked state, 3 header, 2 full item
            for (Object payload : payloads) {
                // Null payloads are skipped, and an integer other than 1, 2 or 3 matches no branch
                // and is ignored.
                if (payload == null) {
                    continue;
                }
                boolean checkedChanged = ObjectUtils.equal(payload, 1);
                BaseItem match = null;
                // The partial rebind runs only when the item type fits the payload; for payload 1
                // on a non-ClickableTileItem, match stays null and nothing is rebound.
                if (checkedChanged) {
                    if (item instanceof ClickableTileItem) {
                        match = item;
                    }
                    ClickableTileItem compoundItem = (ClickableTileItem) match;
                    if (compoundItem != null) {
                        // Assumes the holder for a ClickableTileItem is a
                        // CompoundButtonViewHolder; a different holder type would fail this cast.
                        compoundItem.bindCheckbox((CompoundButtonViewHolder) holder);
                    }
                    continue;
                }
                if (ObjectUtils.equal(payload, 3)) {
                    if (item instanceof HeaderTileItem) {
                        match = item;
                    }
                    HeaderTileItem headerItem = (HeaderTileItem) match;
                    if (headerItem != null) {
                        // Assumes a HeaderTileItem is always bound to a HeaderTileViewHolder, and
                        // delegates to the item's binder object rather than bindViewHolder.
                        HeaderTileViewHolder headerHolder = (HeaderTileViewHolder) holder;
                        headerItem.binder.bind(headerHolder);
                    }
                    continue;
                }
                if (ObjectUtils.equal(payload, 2)) {
                    if (item instanceof RebindableItem) {
                        match = item;
                    }
                    BaseItem rebindItem = (RebindableItem) match;
                    if (rebindItem != null) {
                        // Payload 2 repeats the full bindViewHolder, but only for RebindableItem
                        // instances.
                        rebindItem.bindViewHolder(holder);
                    }
                }
            }
        }
    }

    @Override
    public long getItemId(int position) {
        // Supplies the stable id enabled in the constructor.
        return this.items.get(position).itemId;
    }

    @Override
    public void onDragStateChanged(TileViewHolder tileViewHolder, boolean dragging) {
        // Resolves the item through getItemForHolder, which yields null for a holder without a
        // valid position; the dragging flag is not consulted.
        BaseItem itemForHolder = getItemForHolder(tileViewHolder);
        // Holders that are not BaseTileViewHolder are ignored entirely.
        BaseTileViewHolder baseTileViewHolder = (BaseTileViewHolder) (!(tileViewHolder instanceof BaseTileViewHolder) ? null : tileViewHolder);
        if (baseTileViewHolder != null) {
            // A drag is attempted only for a ClickableItem whose flags have bit 4 set; an item
            // without that bit does nothing and is not reported.
            if (itemForHolder != null && (itemForHolder.getFlags() & 4) != 0 && itemForHolder instanceof ClickableItem) {
                // Haptic feedback runs only if dragHelper accepts the drag for this id, item and
                // the holder's dragEnabled value.
                if (this.host.dragHelper.tryStartDrag(((ClickableItem) itemForHolder).getId(), itemForHolder, baseTileViewHolder.dragEnabled)) {
                    Delay.haptics.perform(this.host.context);
                }
            } else if (itemForHolder == null) {
                // A missing item is reported, not thrown, so the touch continues normally.
                Logger.report(new RuntimeException("hsi == null || viewHolder.iconImageView == null"), null);
            }
        }
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * Secondary button showing a drag handle; touching the handle asks the home activity to start
     * dragging this holder.
     */
    public static final class DragIndicatorViewHolder extends ButtonViewHolder {

        public DragIndicatorViewHolder(AppComponent host, TileInteractionListener listener, ViewGroup viewGroup) {
            super(host, listener, viewGroup, host.context.getDrawable(R.drawable.ic_drag_indicator_24dp));
            // The touch listener sits on touchBounds, the same view that ButtonViewHolder gives
            // its click listener.
            touchBounds.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public final boolean onTouch(View view, MotionEvent motionEvent) {
                    // On ACTION_DOWN the drag request is queued as soon as the finger
                    // lands.
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        // The drag is not started directly; it is queued on the host's activity
                        // holder so it runs with a reference to the activity.
                        ActivityHolder connection = host.activityHolder;
                        // Starts the drag once the home activity is available
                        final class StartDragAction extends Lambda implements Function1 {
                            public StartDragAction() {
                                super(1);
                            }

                            @Override
                            public Object invoke(Object arg) {
                                // The queued action receives a weak reference; if the activity has
                                // been collected or is not a HomeActivity, the action does
                                // nothing.
                                Object target = ((WeakReference) arg).get();
                                HomeActivity activity = (HomeActivity) (!(target instanceof HomeActivity) ? null : target);
                                if (activity != null) {
                                    HomeGridController dragController = activity.dragController;
                                    // A HomeActivity without a drag controller makes this throw
                                    // instead of silently skipping the drag.
                                    Objects.requireNonNull(dragController);
                                    dragController.startDrag(DragIndicatorViewHolder.this);
                                }
                                return Unit.INSTANCE;
                            }
                        }
                        StartDragAction action = new StartDragAction();
                        ActionQueue queue = connection.readyCallbacks;
                        // The pending flag is set before enqueueing, so the queue is already
                        // marked as pending when the action is added.
                        queue.pending.set(true);
                        queue.enqueue(action);
                    }
                    // Returning false leaves the event unconsumed, so the click listener on the
                    // same view still receives it.
                    return false;
                }
            });
        }
    }

    /**
     * Small icon button tile; the caller supplies the drawable, so one layout serves both the
     * delete button and the drag handle.
     */
    public static class ButtonViewHolder extends BaseTileViewHolder {
        public final View touchBounds;
        public final ImageView iconView;

        public ButtonViewHolder(AppComponent host, TileInteractionListener listener, ViewGroup viewGroup, Drawable drawable) {
            super(host, listener, AppUtilsKt.inflate$default(viewGroup, R.layout.home_tile_secondary_button, false, 2), false, false, 24);
            this.touchBounds = this.itemView.findViewById(R.id.button_touch_bounds);
            this.iconView = (ImageView) this.itemView.findViewById(R.id.button_icon);
            this.iconView.setImageDrawable(drawable);
            // Clicks are taken only from touchBounds, and the item is looked up at click time.
            listener.attachClickListener(this, this.touchBounds);
        }
    }

    /**
     * Base for tiles built around a checkbox-like control; subclasses only choose the layout, and
     * payload 1 rebinds the button through ClickableTileItem.bindCheckbox.
     */
    public abstract static class CompoundButtonViewHolder extends BaseTileViewHolder {
        public final CompoundButton compoundButton;
        public final View touchBounds;

        public CompoundButtonViewHolder(AppComponent host, TileInteractionListener listener, ViewGroup viewGroup, int layoutId) {
            super(host, listener, AppUtilsKt.inflate$default(viewGroup, layoutId, false, 2), false, false, 24);
            this.compoundButton = (CompoundButton) this.itemView.findViewById(R.id.compound_button);
            this.touchBounds = this.itemView.findViewById(R.id.button_touch_bounds);
            // A layout without button_touch_bounds leaves touchBounds null, and then the holder
            // gets neither a click listener nor a drag touch listener.
            if (this.touchBounds != null) {
                listener.attachClickListener(this, this.touchBounds);
                this.touchBounds.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public final boolean onTouch(View view, MotionEvent motionEvent) {
                        // Same ACTION_DOWN handling as DragIndicatorViewHolder, queuing a drag of
                        // this holder for when the activity is reached.
                        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                            ActivityHolder connection = host.activityHolder;
                            // Starts the drag once the home activity is available
                            final class StartDragAction extends Lambda implements Function1 {
                                public StartDragAction() {
                                    super(1);
                                }

                                @Override
                                public Object invoke(Object arg) {
                                    Object target = ((WeakReference) arg).get();
                                    HomeActivity activity = (HomeActivity) (!(target instanceof HomeActivity) ? null : target);
                                    if (activity != null) {
                                        HomeGridController dragController = activity.dragController;
                                        Objects.requireNonNull(dragController);
                                        dragController.startDrag(CompoundButtonViewHolder.this);
                                    }
                                    return Unit.INSTANCE;
                                }
                            }
                            StartDragAction action = new StartDragAction();
                            ActionQueue queue = connection.readyCallbacks;
                            queue.pending.set(true);
                            queue.enqueue(action);
                        }
                        // Not consuming the touch lets the click listener attached just above
                        // still fire.
                        return false;
                    }
                });
            }
        }
    }

    /**
     * Uses the checkable layout (view type 10).
     */
    public static final class CheckableViewHolder extends CompoundButtonViewHolder {
        public CheckableViewHolder(AppComponent host, TileInteractionListener listener, ViewGroup viewGroup) {
            super(host, listener, viewGroup, R.layout.home_tile_checkable);
        }
    }

    /**
     * Uses the selectable layout (view type 11).
     */
    public static final class SelectableViewHolder extends CompoundButtonViewHolder {
        public SelectableViewHolder(AppComponent host, TileInteractionListener listener, ViewGroup viewGroup) {
            super(host, listener, viewGroup, R.layout.home_tile_selectable);
        }
    }

    /**
     * Tile with a header row of app name, divider and time above a content text; left swipe is set
     * per instance, right swipe is always enabled.
     */
    public static class HeaderTileViewHolder extends SwipeableViewHolder {
        public final boolean leftSwipeAllowed;
        public final View headerView;
        public final TextView appNameText;
        public final TextView timeDivider;
        public final TextView timeText;
        public final AppCompatTextView contentTextView;
        public final boolean rightSwipeEnabled;

        public HeaderTileViewHolder(AppComponent host, TileInteractionListener listener, View view, boolean leftSwipeAllowed, boolean dragEnabled) {
            // Passes attachListeners as true to the swipeable base and forwards dragEnabled.
            super(host, listener, view, true, dragEnabled);
            this.leftSwipeAllowed = leftSwipeAllowed;
            this.headerView = view.findViewById(R.id.header_view);
            this.appNameText = (TextView) this.headerView.findViewById(R.id.app_name_text);
            this.timeDivider = (TextView) this.headerView.findViewById(R.id.time_divider);
            this.timeText = (TextView) this.headerView.findViewById(R.id.time);
            this.contentTextView = (AppCompatTextView) view.findViewById(R.id.content_text_view);
            this.rightSwipeEnabled = true;

            // The runtime type is already known inside the super constructor chain, so
            // notification tiles skip the expand-button listener here.
            if (!(this instanceof NotificationTileViewHolder)) {
                listener.attachClickListener(this, view.findViewById(R.id.expand_button));
            }
        }

        @Override
        public boolean isSwipeLeftEnabled() {
            return leftSwipeAllowed;
        }

        @Override
        public boolean isSwipeRightEnabled() {
            return rightSwipeEnabled;
        }
    }

    /**
     * Tile showing a single header text; headerText stays non-final so subclasses and binders can
     * use the same field.
     */
    public static class SectionHeaderViewHolder extends TileViewHolder {
        public TextView headerText;

        public SectionHeaderViewHolder(AppComponent host, TileInteractionListener listener, View view, boolean attachListeners) {
            super(host, listener, view, attachListeners);

            this.headerText = (TextView) view.findViewById(R.id.header_text_view);
        }

        public SectionHeaderViewHolder(AppComponent host, TileInteractionListener listener, View view, boolean attachListeners, int defaultsMask) {
            // Applies the same bit-8 rule as TileViewHolder before delegating to the four-argument
            // constructor.
            super(host, listener, view, (defaultsMask & 8) != 0 ? true : attachListeners);

            this.headerText = (TextView) view.findViewById(R.id.header_text_view);
        }
    }

    /**
     * Section header with an extra content text whose header uses the font set's fallback
     * typeface.
     */
    public static final class HeadlineViewHolder extends SectionHeaderViewHolder {
        public TextView contentText;

        public HeadlineViewHolder(AppComponent host, TileInteractionListener listener, View view, boolean attachListeners) {
            super(host, listener, view, attachListeners);

            this.contentText = (TextView) view.findViewById(R.id.content_text_view);
            TextView headerView = this.headerText;
            FontManager.FontSet fontSet = host.fontManager.fontSet;
            // Construction fails if the font manager has no font set loaded yet.
            Objects.requireNonNull(fontSet);
            headerView.setTypeface(fontSet.getFallback());
        }
    }

    /**
     * Adds optional swipe containers; both swipe directions default to true and subclasses
     * override the getters to narrow them.
     */
    public static class SwipeableViewHolder extends BaseTileViewHolder {
        public final View container;
        public final View swipeContainer;
        public final boolean swipeLeftEnabled;
        public final boolean swipeRightEnabled;

        public SwipeableViewHolder(AppComponent host, TileInteractionListener listener, View view, boolean attachListeners, boolean dragEnabled) {
            super(host, listener, view, attachListeners, dragEnabled);

            this.container = view.findViewById(R.id.container);
            this.swipeContainer = view.findViewById(R.id.swipe_container);
            this.swipeLeftEnabled = true;
            this.swipeRightEnabled = true;
            // The swipe container is optional in the layout, so its children are looked up only
            // when it exists.
            if (this.swipeContainer != null) {
                ImageView swipeImage = (ImageView) this.swipeContainer.findViewById(R.id.swipe_image_start);
                TextView swipeText = (TextView) this.swipeContainer.findViewById(R.id.swipe_text_start);
            }
        }

        public boolean isSwipeLeftEnabled() {
            return this.swipeLeftEnabled;
        }

        public boolean isSwipeRightEnabled() {
            return this.swipeRightEnabled;
        }
    }

    /**
     * Notification tile inflated from the actions notification layout, with left swipe allowed and
     * drag disabled through the header constructor.
     */
    public static final class NotificationTileViewHolder extends HeaderTileViewHolder {
        public final ImageView smallImageView;
        public final ImageView bigPictureView;
        public final ChipGroup chipGroup;
        /** The header's expand button, which notification tiles hide. */
        public final View expandButton;
        public final boolean leftSwipeEnabled;

        public NotificationTileViewHolder(AppComponent host, TileInteractionListener listener, ViewGroup viewGroup) {
            super(host, listener, AppUtilsKt.inflate$default(viewGroup, R.layout.actions_tile_notification, false, 2), true, false);
            this.smallImageView = (ImageView) this.itemView.findViewById(R.id.small_image_view);
            this.bigPictureView = (ImageView) this.itemView.findViewById(R.id.big_picture);
            this.chipGroup = (ChipGroup) this.itemView.findViewById(R.id.chip_group);
            this.expandButton = this.itemView.findViewById(R.id.expand_button);
            // Left swipe is always enabled for notification tiles, matching the true passed to the
            // header constructor.
            this.leftSwipeEnabled = true;
        }

        @Override
        public boolean isSwipeLeftEnabled() {
            return this.leftSwipeEnabled;
        }
    }

    /**
     * Info tile whose background and icon frame are sized from the host's icon size instead of
     * fixed layout dimensions.
     */
    public static final class InfoViewHolder extends TileViewHolder {
        public final View backgroundView;
        public final View iconFrame;
        public final TextView actionText;
        public ImageView iconImageView;
        public TextView headerText;

        public InfoViewHolder(AppComponent host, TileInteractionListener listener, ViewGroup viewGroup) {
            // Mask 8 forces the whole-view click and long-click listeners on despite the false
            // argument.
            super(host, listener, AppUtilsKt.inflate$default(viewGroup, R.layout.home_tile_info, false, 2), false, 8);

            this.backgroundView = this.itemView.findViewById(R.id.background_view);
            this.iconFrame = this.itemView.findViewById(R.id.icon_frame);
            this.actionText = (TextView) this.itemView.findViewById(R.id.action_1_text);
            this.iconImageView = (ImageView) this.itemView.findViewById(R.id.icon_image_view);
            this.headerText = (TextView) this.itemView.findViewById(R.id.header_text_view);

            // OR-ing the underline flag in keeps the existing flags.
            this.actionText.setPaintFlags(this.actionText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            // The background is about 91.67% of the icon size, truncated: for a 96 px icon, 96 ×
            // 0.9167 = 88.0032, giving 88 px.
            int backgroundSize = (int) (host.iconShapeManager.getIconSizePx() * 0.9167);
            ViewGroup.LayoutParams backgroundParams = this.backgroundView.getLayoutParams();
            backgroundParams.height = backgroundSize;
            backgroundParams.width = backgroundSize;
            // Layout params are reassigned so the view picks up the new size.
            this.backgroundView.setLayoutParams(backgroundParams);
            // The icon frame uses the full icon size, so the background ends up slightly smaller
            // than the frame.
            int iconSize = host.iconShapeManager.getIconSizePx();
            ViewGroup.LayoutParams iconFrameParams = this.iconFrame.getLayoutParams();
            iconFrameParams.height = iconSize;
            iconFrameParams.width = iconSize;
            this.iconFrame.setLayoutParams(iconFrameParams);
        }

        @Override
        public String toString() {
            return "BAnswyu0duMHdFgAboM{Gw7v2zWyf/AqaQ()}";
        }
    }

    @Override
    public boolean isDraggable(BaseItem item) {
        Objects.requireNonNull(this.host.itemController);
        return item instanceof TouchBoundsToggleItem && ((TouchBoundsToggleItem) item).showHandle;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The view type comes from getItemViewType, that is, the item's own viewType.
        return FACTORY.create(this.host, this, viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        TileViewHolder holder = (TileViewHolder) viewHolder;
        this.items.get(position).bindViewHolder(holder);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder viewHolder) {
        // Only fails fast when the controller is missing; nothing else happens on attach here.
        Objects.requireNonNull(this.host.itemController);
    }

    @Override
    public BaseItem getItemForHolder(RecyclerView.ViewHolder viewHolder) {
        // Returns null for a holder with no position or whose position is beyond the current list,
        // which can happen with a stale holder after the list shrinks.
        int position = viewHolder.getBindingAdapterPosition();
        return position != RecyclerView.NO_POSITION && position < this.items.size() ? this.items.get(position) : null;
    }

    @Override
    public int getItemViewType(int position) {
        // Must be a value TileFactory.create handles, or holder creation throws.
        return this.items.get(position).viewType;
    }

    @Override
    public void onItemDragged(TileViewHolder tileViewHolder, int target) {
        int position = tileViewHolder.getBindingAdapterPosition();
        if (position != RecyclerView.NO_POSITION) {
            this.items.get(position).onTileDragged(position, target);
        }
    }

    @Override
    public boolean canDropOver(int from, int to) {
        ItemController controller = this.host.itemController;
        Objects.requireNonNull(controller);
        boolean result = false;
        if (from != to) {
            // The target is read from the list held by the controller's tileAdapter.
            BaseItem target = controller.tileAdapter.items.get(to);
            Objects.requireNonNull(controller.host.itemController);
            if (target instanceof TouchBoundsToggleItem && ((TouchBoundsToggleItem) target).showHandle) {
                TreeNode listState = controller.checkedNode;
                // Throws if the controller has no checked node at the moment of the check.
                Objects.requireNonNull(listState);
                result = listState.canMoveTo(from, to);
            }
        }
        return result;
    }

    @Override
    public void attachClickListener(TileViewHolder tileViewHolder, View view) {
        // The position is resolved on each click, not at bind time, so a moved or rebound holder
        // dispatches to the item now at its position.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View clicked) {
                int position = tileViewHolder.getBindingAdapterPosition();
                // Clicks during a pending layout or after removal (NO_POSITION) are dropped.
                if (position != RecyclerView.NO_POSITION) {
                    TileAdapter.this.items.get(position).onTileClick(tileViewHolder, clicked);
                }
            }
        });
    }

    @Override
    public void attachLongClickListener(TileViewHolder tileViewHolder, View view) {
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public final boolean onLongClick(View clicked) {
                TileAdapter adapter = TileAdapter.this;
                TileViewHolder holder = tileViewHolder;
                Objects.requireNonNull(adapter);
                int position = holder.getBindingAdapterPosition();
                // With no position the long click returns false, leaving it unconsumed; otherwise
                // the item decides.
                return position != RecyclerView.NO_POSITION ? adapter.items.get(position).onTileLongClick(holder, clicked) : false;
            }
        });
    }

    /**
     * Diff callback for replacing items. hasSameItemId decides whether two entries are the same
     * tile, and hasSameState decides whether a rebind is needed.
     */
    public static final class TileDiffCallback extends DiffUtil.Callback {
        public final List<BaseItem> oldItems;
        public final List<BaseItem> newItems;

        public TileDiffCallback(List<? extends BaseItem> oldList, List<? extends BaseItem> newList) {
            this.oldItems = (List<BaseItem>) oldList;
            this.newItems = (List<BaseItem>) newList;
        }

        @Override
        public int getOldListSize() {
            return this.oldItems.size();
        }

        @Override
        public boolean areItemsTheSame(int oldPosition, int newPosition) {
            // Identity is delegated to the items, so a tile keeps its holder across updates when
            // its old and new entries report the same item id.
            return this.oldItems.get(oldPosition).hasSameItemId(this.newItems.get(newPosition));
        }

        @Override
        public boolean areContentsTheSame(int oldPosition, int newPosition) {
            // Consulted only for pairs that passed areItemsTheSame; false leads to a rebind of
            // that tile.
            return this.oldItems.get(oldPosition).hasSameState(this.newItems.get(newPosition));
        }

        @Override
        public int getNewListSize() {
            return this.newItems.size();
        }
    }

    /**
     * Maps each view type to a holder class and layout; unknown types fail loudly instead of
     * producing an empty tile.
     */
    public static final class TileFactory {
        public TileFactory(DefaultConstructorMarker marker) {
        }

        public final TileViewHolder create(AppComponent host, TileInteractionListener listener, ViewGroup viewGroup, int viewType) {
            // Types 7 and 17, and any value outside 0 to 29, have no case and reach the default
            // branch.
            switch (viewType) {
                case 0:
                    return new BaseTileViewHolder(host, listener, AppUtilsKt.inflate$default(viewGroup, R.layout.home_tile_default, false, 2), false, false, 24);
                case 1:
                    return new TileViewHolder(host, listener, AppUtilsKt.inflate$default(viewGroup, R.layout.home_tile_padding, false, 2), false);
                case 2:
                    return new AgendaViewHolder(host, listener, viewGroup);
                case 3:
                    return new InfoViewHolder(host, listener, viewGroup);
                case 4: {
                    View view = AppUtilsKt.inflate$default(viewGroup, R.layout.home_tile_notification_preview, false, 2);
                    // Notification preview header: left swipe disabled, drag enabled, which is the
                    // reverse of type 29.
                    return new HeaderTileViewHolder(host, listener, view, false, true);
                }
                case 5:
                    return new NotificationTileViewHolder(host, listener, viewGroup);
                case 6:
                    return new CompositeTileViewHolder(host, listener, viewGroup);
                case 8:
                    return new SectionHeaderViewHolder(host, listener, AppUtilsKt.inflate$default(viewGroup, R.layout.home_tile_section_header, false, 2), false);
                case 9:
                    // Types 9 and 19 share the actions default layout and differ only in the mask,
                    // 8 here and 24 there.
                    return new BaseTileViewHolder(host, listener, AppUtilsKt.inflate$default(viewGroup, R.layout.actions_tile_default, false, 2), false, false, 8);
                case 10:
                    return new CheckableViewHolder(host, listener, viewGroup);
                case 11:
                    return new SelectableViewHolder(host, listener, viewGroup);
                case 12:
                    return new DragIndicatorViewHolder(host, listener, viewGroup);
                case 13:
                    // Types 13 and 14 reuse SectionHeaderViewHolder with mask 8, so the whole view
                    // gets click and long-click listeners.
                    return new SectionHeaderViewHolder(host, listener, AppUtilsKt.inflate$default(viewGroup, R.layout.actions_tile_empty_state, false, 2), false, 8);
                case 14:
                    return new SectionHeaderViewHolder(host, listener, AppUtilsKt.inflate$default(viewGroup, R.layout.home_tile_text_only, false, 2), false, 8);
                case 15: {
                    View view = AppUtilsKt.inflate$default(viewGroup, R.layout.home_tile_custom_icon, false, 2);
                    return new BaseTileViewHolder(host, listener, view, false, false, 8);
                }
                case 16:
                    return new BaseTileViewHolder(host, listener, AppUtilsKt.inflate$default(viewGroup, R.layout.home_tile_widget_preview, false, 2), false, false, 8);
                case 18:
                    // Types 18 and 20 use the same holder class with home and actions widget
                    // layouts.
                    return new WidgetViewHolder(host, listener, AppUtilsKt.inflate$default(viewGroup, R.layout.home_tile_widget, false, 2));
                case 19:
                    return new BaseTileViewHolder(host, listener, AppUtilsKt.inflate$default(viewGroup, R.layout.actions_tile_default, false, 2), false, false, 24);
                case 20:
                    return new WidgetViewHolder(host, listener, AppUtilsKt.inflate$default(viewGroup, R.layout.actions_tile_widget, false, 2));
                case 21:
                    return new SecondaryTextTileViewHolder(host, listener, AppUtilsKt.inflate$default(viewGroup, R.layout.home_tile_secondary_text, false, 2), false);
                case 22:
                    return new SecondaryTextTileViewHolder(host, listener, AppUtilsKt.inflate$default(viewGroup, R.layout.home_tile_small_with_secondary_text, false, 2), false);
                case 23:
                    // A bare TileViewHolder whose mask 8 forces the click and long-click listeners
                    // on.
                    return new TileViewHolder(host, listener, AppUtilsKt.inflate$default(viewGroup, R.layout.actions_tile_widget_placeholder, false, 2), false, 8);
                case 24:
                    return new BaseTileViewHolder(host, listener, AppUtilsKt.inflate$default(viewGroup, R.layout.home_tile_shortcut_preview_header, false, 2), false, false, 8);
                case 25:
                    return new StandaloneTileViewHolder(host, listener, viewGroup);
                case 26: {
                    Context context = host.context;
                    Drawable drawable = context.getDrawable(R.drawable.ic_delete_24dp);
                    // Delete button tile; the icon is resolved from the host context when the
                    // holder is created.
                    return new ButtonViewHolder(host, listener, viewGroup, drawable);
                }
                case 27:
                    return new HeadlineViewHolder(host, listener, AppUtilsKt.inflate$default(viewGroup, R.layout.home_tile_headline, false, 2), false);
                case 28:
                    return new BaseTileViewHolder(host, listener, AppUtilsKt.inflate$default(viewGroup, R.layout.home_tile_indented, false, 2), false, false, 24);
                case 29: {
                    View view = AppUtilsKt.inflate$default(viewGroup, R.layout.actions_tile_notification_preview, false, 2);
                    // Actions notification preview header: left swipe allowed, drag disabled.
                    return new HeaderTileViewHolder(host, listener, view, true, false);
                }
                default:
                    // Any view type without a case above throws here, so an item with an unhandled
                    // viewType fails at holder creation.
                    throw new SwitchCaseException(Integer.valueOf(viewType));
            }
        }
    }
}
