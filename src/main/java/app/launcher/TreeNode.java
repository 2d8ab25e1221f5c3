package app.launcher;

import android.graphics.drawable.Drawable;
import android.view.View;

import dralalio.launcher.settings.SettingsActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CancellationException;
import kotlin.collections.EmptyList;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobKt;

/**
 * Item which can hold other items.
 *
 * @param ids the kinds of change this node is reloaded on
 * @property parent parent item, the checked node of [AppComponent.itemController] is used by
 *   default. May be `null`
 */
public abstract class TreeNode extends LoadingNode implements ChangeSource.Listener {
    public final int[] ids;
    public final boolean isStable;
    /** Runs this node's work; cancelled by destroy. */
    public final CoroutineScope scope = CoroutineScopeKt.MainScope();
    public final ItemType type;
    public final TreeNode parent;

    public List<BaseItem> children = new ArrayList<>(0);
    public List<PayloadHolder.Listener> payloads = EmptyList.INSTANCE;

    public Job job;
    public boolean pending;

    public final AppComponent context;
    public final ItemController controller;

    public TreeNode(
        AppComponent context,
        ItemType type,
        int[] ids,
        boolean isStable,
        TreeNode parent
    ) {
        this.ids = ids;
        this.isStable = isStable;
        this.context = context;
        this.type = type;
        this.parent = parent;

        controller = context.itemController;
    }

    /** Not stable, and a child of the checked node. */
    public TreeNode(AppComponent context, ItemType type, int[] ids) {
        this(context, type, ids, false, null, 0x18);
    }

    // bits 4, 8 and 0x10 of `defaults` select the default ids, isStable and parent
    public TreeNode(
        AppComponent context,
        ItemType type,
        int[] ids,
        boolean isStable,
        TreeNode parent,
        int defaults
    ) {
        // With bit 0x10 set, the parent argument is ignored and the controller must already have a
        // checked node, or a NullPointerException is thrown. For example, defaults 0x14 gives
        // empty ids and the checked node as parent, and keeps isStable.
        this(context, type,
            (defaults & 4) != 0 ? new int[0] : ids,
            (defaults & 8) != 0 ? false : isStable,
            (defaults & 0x10) != 0
                ? Objects.requireNonNull(context.itemController.checkedNode)
                : parent);
    }

    @Override
    public void onItemsChanged(
        DiffResult extra,
        List<? extends LauncherItem> removed,
        List<? extends LauncherItem> added,
        Collection<? extends LauncherItem> updated,
        Collection<? extends LauncherItem> changed,
        boolean animate
    ) {}

    @Override
    public void onSectionChanged(ChangeSource section) {}

    /**
     * A node is equal only to itself, so two nodes of one type are told apart; hashCode stays the type's.
     */
    @Override
    public boolean equals(Object o) {
        return this == o;
    }

    @Override
    public int hashCode() {
        return Objects.hash(type);
    }

    public boolean isExpandable() {
        return false;
    }

    public boolean isDraggable() {
        return !(this instanceof AppDrawerPage);
    }

    public void load() {
        // only nodes with ids or a stable state are tracked as pending
        if (!(ids != null && ids.length == 0 && !isStable)) {
            context.pendingRegistry.nodes.add(this);
        }
        // The node's work (a subclass's load) runs in scope: its job is the one cancel ends.
        job = JobKt.getJob(scope.getCoroutineContext());
        // The node is registered only after its job starts; cancel removes it from both
        // registries.
        context.nodeRegistry.nodes.add(this);
    }

    public void onBind(View view) {}
    public void onViewDetached(View view) {}

    public final boolean isChecked() {
        // Throws if nothing is checked.
        return ObjectUtils.equal(Objects.requireNonNull(controller.checkedNode), this);
    }

    public boolean isVisible() {
        return parent != null
            ? controller.isVisibleIn(parent)
            : controller.isNodeVisible();
    }

    public final void enqueueChange() {
        // The flush runs even when this node is not checked.
        context.changeQueue.flush();

        if (!isChecked()) return;
        ChangeQueue queue = context.changeQueue;
        // A HomeScreenView adds the pending node only once until dirty is cleared. Any other node
        // clears dirty and adds its payloads.
        if (this instanceof HomeScreenView) {
            if (!queue.dirty) {
                queue.changes.add(queue.pendingNode);
                queue.dirty = true;
            }
        } else {
            queue.lastNode = this;
            queue.dirty = false;
            queue.changes.add(payloads);
        }
    }

    public void publishChanges() {
        enqueueChange();

        context.publishedNodes.register(this);
        controller.updateChildren(children, true);
    }

    public final void refreshItems(List<PackageUserKey> updates) {
        boolean isBound = isChecked();

        // The size is read once; set() keeps positions, so index i still matches
        // notifyItemChanged.
        for (int i = 0, size = children.size(); i < size; ++i) {
            BaseItem item = children.get(i);
            if (!(item instanceof RefreshableItem)) continue;
            final RefreshableItem refreshableItem = (RefreshableItem) item;
            ItemInfo info = refreshableItem.getItemInfo();
            if (!updates.contains(info.section)) continue;

            children.set(i, context.itemFactory.create(context, refreshableItem));
            if (isBound) controller.notifyItemChanged(i);
        }
    }

    public boolean canMoveTo(int from, int to) {
        return false;
    }

    public boolean onSwipe(View view, float delta) {
        return false;
    }

    public LabelItem getDecoration() {
        return null;
    }

    public Drawable getIcon() {
        return null;
    }

    public void cancel() {
        // load must have run first, or this throws before anything is removed.
        Job job = Objects.requireNonNull(this.job);
        CancellationException e = new CancellationException(
            "AQb/wh61duYceEYBbp8[" + type + "] KQL52A+yavEr"
        );
        e.initCause(null);
        job.cancel(e);
        context.nodeRegistry.nodes.remove(this);
        context.pendingRegistry.nodes.remove(this);
    }

    @Override
    public String toString() {
        return "AQb/wh61duYceEYBbp8[" + type + ']';
    }

    public void reset() {
        pending = false;
    }

    /** Whether this node's children are the ones the home list shows. */
    public boolean isBound() {
        return controller.checkedNode == this;
    }

    public void init() {}

    public void destroy() {
        CoroutineScopeKt.cancel(scope, null);
    }

    public boolean onBackPressed() {
        return false;
    }

    /** A long-press on an empty part of the home list while this node is shown: opens Settings. */
    public boolean openSettings() {
        SettingsActivity.Companion.launch(context);
        return true;
    }

    public void scrollToDefault() {}

    public Drawable searchButtonIcon() {
        return getSearchIcon();
    }

    public void onViewClicked(View view) {}

    /** The node above this one (another name of parent). */
    public TreeNode getParentNode() { return parent; }
    /** The topmost node above this one, or this node. */
    public TreeNode getRootNode() {
        TreeNode node = this;
        while (node.parent != null) node = node.parent;
        return node;
    }
    /** The items shown (another name of children). */
    public List<BaseItem> getItems() { return children; }
    public void setItems(List<BaseItem> items) { children = items; }
    /** The adapter that shows the checked node. */
    public TileAdapter getAdapter() { return controller.tileAdapter; }
    /** Called once a subclass's constructor has built its first items. */
    public void onInitialized() {}

    public void onSearchButtonLongClick(View view) {}

    public boolean onViewScrolled(View view, float velocity) {
        return false;
    }
}
