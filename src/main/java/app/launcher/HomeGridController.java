/*
 * Wires a RecyclerView into the home list and switches it between a list layout and a grid layout.
 * The constructor connects the item controller's adapter, a drag helper, per-type recycling
 * limits, touch and gesture handling, the item animator, edge effects and the scrollbar. It then
 * calls applyLayoutMode(false), so every controller starts in list mode. applyLayoutMode records
 * gridMode, installs the matching layout manager and calls updatePadding, which reads gridMode,
 * topPadding, bottomPadding and the search bar's toolbar box.
 */
package app.launcher;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import dralalio.launcher.R;
import dralalio.launcher.scrollbar.ScrollbarHandle;
import dralalio.launcher.scrollbar.ScrollbarView;
import dralalio.launcher.ui.HomeIconPackGridLayoutManager;
import dralalio.launcher.ui.HomeListLayoutManager;

public final class HomeGridController {
    /**
     * Companion has no members, and its constructor ignores its marker argument, so null is
     * passed.
     */
    public static final Companion Companion = new Companion(null);
    public final AppComponent host;
    public final RecyclerView recyclerView;
    public final ScrollbarView scrollbarView;
    /**
     * In grid mode, updatePadding places the list's top edge below this object's toolbar box.
     */
    public final SearchBarController toolbarHolder;
    /**
     * Kept as a field so that setItemAnimationEnabled(true) puts the same animator back after it
     * was switched off.
     */
    public final TileItemAnimator itemAnimator;
    public final EdgeGestureListener touchListener;
    public final OverscrollRelay overscrollRelay;
    public final ScrollbarController scrollbarController;
    public final ItemTouchHelper dragHelper;
    public boolean gridMode;
    /**
     * Read only by updatePadding in list mode; assigning it does not move the list until
     * updatePadding runs again.
     */
    public int topPadding;
    /**
     * Used as the bottom padding in both modes, again only when updatePadding runs.
     */
    public int bottomPadding;

    /**
     * Lint warns when an OnTouchListener is set without performClick; this exempts the touch
     * listener set below.
     */
    @SuppressLint({"ClickableViewAccessibility"})
    public HomeGridController(AppComponent component, RecyclerView recyclerView, ScrollbarView scrollbarView, ScrollbarHandle scrollbarHandle, SearchBarController searchBar) {
        this.host = component;
        this.recyclerView = recyclerView;
        this.scrollbarView = scrollbarView;
        this.toolbarHolder = searchBar;
        this.itemAnimator = new TileItemAnimator(recyclerView.getContext());
        this.touchListener = new EdgeGestureListener(recyclerView.getContext(), component.backgroundColorSettings, scrollbarView, component.itemController, component.preferences);
        this.overscrollRelay = new OverscrollRelay(scrollbarView);
        this.scrollbarController = new ScrollbarController(component, scrollbarView, scrollbarHandle, recyclerView, this);
        recyclerView.setAdapter(component.itemController.tileAdapter);
        component.itemController.recyclerView = recyclerView;
        this.dragHelper = new ItemTouchHelper(new TileTouchCallback(component.itemController.tileAdapter));
        this.dragHelper.attachToRecyclerView(this.recyclerView);
        RecyclerView.RecycledViewPool recycledViewPool = recyclerView.getRecycledViewPool();
        // Spare holders kept per view type: types 0 and 10 keep up to 40 each, types 2, 18, 6 and
        // 14 keep one each, and any other type keeps the pool's default of five.
        recycledViewPool.setMaxRecycledViews(0, 40);
        recycledViewPool.setMaxRecycledViews(10, 40);
        recycledViewPool.setMaxRecycledViews(2, 1);
        recycledViewPool.setMaxRecycledViews(18, 1);
        recycledViewPool.setMaxRecycledViews(6, 1);
        recycledViewPool.setMaxRecycledViews(14, 1);
        // Declares that content changes do not change the list's own size, letting RecyclerView
        // skip a layout of itself on item updates.
        recyclerView.setHasFixedSize(true);
        recyclerView.setOnTouchListener(this.touchListener);
        // A long-press on an empty part of the list opens the shown node's settings; a double tap there is the lock-screen action.
        GestureDetector emptyPress = new GestureDetector(recyclerView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                TreeNode node = component.itemController.checkedNode;
                // With no checked node nothing happens; findChildViewUnder returns null only when
                // the point lies outside every child view.
                if (node != null && recyclerView.findChildViewUnder(e.getX(), e.getY()) == null) node.openSettings();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (recyclerView.findChildViewUnder(e.getX(), e.getY()) == null) component.lockScreenAction.onDoubleTap(recyclerView);
                // The result has no effect, since the item touch listener below discards what the
                // detector returns.
                return false;
            }
        });
        recyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView list, MotionEvent e) {
                // Every intercepted event goes to the detector, but false is returned so that
                // scrolling, item clicks and drags still get the event.
                emptyPress.onTouchEvent(e);
                return false;
            }
        });
        setItemAnimationEnabled(true);
        recyclerView.setEdgeEffectFactory(scrollbarView.new ScrollbarEdgeEffectFactory());
        scrollbarView.setScrollbar(this.scrollbarController);
        applyLayoutMode(false);
        this.overscrollRelay.edgeListener = this.touchListener;
    }

    /**
     * Grid example: a toolbar box bottom of 120 px and a mediumMargin of 16 px give a top padding
     * of 136 px, with toolbar_box_margin_horizontal on both sides. The box's bottom is read at
     * call time and is 0 before that view has been laid out. List mode uses the two tile margin
     * dimensions for left and right and topPadding for the top.
     */
    public final void updatePadding() {
        android.content.res.Resources resources = recyclerView.getResources();
        if (gridMode) {
            int horizontalMargin = gridMode ? resources.getDimensionPixelOffset(R.dimen.toolbar_box_margin_horizontal) : 0;
            int bottom = toolbarHolder.getToolbarBox().getBottom() + resources.getDimensionPixelOffset(R.dimen.mediumMargin);
            recyclerView.setPadding(horizontalMargin, bottom, horizontalMargin, bottomPadding);
            return;
        }
        recyclerView.setPadding(resources.getDimensionPixelOffset(R.dimen.tile_horizontalMargin), topPadding, resources.getDimensionPixelOffset(R.dimen.tile_horizontalMargin_end_combined), bottomPadding);
    }

    public final void setItemAnimationEnabled(boolean enabled) {
        // A null animator makes adapter changes apply without animation.
        recyclerView.setItemAnimator(enabled ? itemAnimator : null);
    }

    public final void startDrag(RecyclerView.ViewHolder itemHolder) {
        // An exception from starting the drag is shown as an error toast instead of propagating.
        try {
            dragHelper.startDrag(itemHolder);
        } catch (Exception e) {
            AppUtilsKt.showErrorToast$default(e, recyclerView.getContext(), null, 2);
        }
    }

    /**
     * Example: switching to grid before the list has been laid out keeps the old layout manager
     * until the next layout pass, while gridMode, the scrollbar and the padding change at once.
     */
    public final void applyLayoutMode(boolean grid) {
        gridMode = grid;
        Context context = recyclerView.getContext();
        if (grid) {
            if (!recyclerView.isLaidOut() || recyclerView.isLayoutRequested()) {
                recyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        // Removed first so the listener runs only once.
                        view.removeOnLayoutChangeListener(this);
                        recyclerView.setLayoutManager(new HomeIconPackGridLayoutManager(context, overscrollRelay, recyclerView));
                    }
                });
            } else {
                recyclerView.setLayoutManager(new HomeIconPackGridLayoutManager(context, overscrollRelay, recyclerView));
            }
        } else {
            recyclerView.setLayoutManager(new HomeListLayoutManager(context, overscrollRelay));
        }
        // The scrollbar is shown only for the list layout.
        scrollbarView.setScrollbarEnabled(!grid);
        // Runs after gridMode is assigned, because updatePadding branches on it.
        updatePadding();
    }

    public static final class Companion {

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker defaultConstructorMarker) {
        }
    }
}
