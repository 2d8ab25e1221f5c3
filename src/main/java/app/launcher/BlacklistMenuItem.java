/*
 * A tree node for the hidden-apps (blacklist) page that supplies an edit icon and a label
 * decoration, and builds the page's rows in loadItems. Loading produces a top spacer, a section
 * heading, one BlacklistEntryItem per loaded item and a bottom spacer, then replaces the node's
 * children and payloads with the builder's lists. A click does not open anything at once: it
 * queues an OpenHiddenAppsAction on the activity holder. The companion's openHiddenApps marks the
 * hidden-apps key set dirty, adds the SHOW_HIDDEN mode, registers the node as pending and logs an
 * analytics event.
 */
package app.launcher;

import android.graphics.drawable.Drawable;
import android.view.View;

import dralalio.launcher.R;
import dralalio.launcher.settings.SettingsActivity;

import java.util.List;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class BlacklistMenuItem extends TreeNode {
    public static final Companion Companion = new Companion(null);
    public final LabelItem preference;
    public Drawable icon;
    /** The component (TreeNode's context) under the name this page reads it. */
    public final AppComponent component;

    public BlacklistMenuItem(AppComponent component) {
        super(component, ItemType.BLACKLIST, new int[]{9}, false, null);
        this.component = component;

        this.icon = new DrawableResource(component.context, R.drawable.ic_edit_24dp);
        this.preference = new LabelItem(component.context.getText(R.string.category_blacklist), false);
    }

    @Override
    public void onLoadStart() {
        super.onLoadStart();
        // After the base start handling, the component's app colour map is emptied, so rows built
        // by this load start from an empty map.
        component.appColors.clear();
    }

    @Override
    public LabelItem getDecoration() {
        return preference;
    }

    @Override
    public Drawable getIcon() {
        return icon;
    }

    @Override
    public Object loadItems(Continuation<? super Unit> continuation) {
        // The hidden apps are the page's entries
        List<LauncherItem> items = LauncherItem.Companion.loadBlacklistItems(this.component);

        // Build the list of preference items
        PayloadHolder builder = new PayloadHolder(this.component, items.size());

        // The top spacer's height is taken from the component's topSpacer index.
        builder.add(new FixedHeightItem(this.component, this.component.topSpacer.index));
        builder.add(new SectionItem(
                this.component, R.string.category_blacklist));

        // Entries keep the label order.
        for (LauncherItem item : items) {
            // One row per loaded item, in the order loadBlacklistItems returned them.
            builder.add(new BlacklistEntryItem(component, item));
        }

        // Spacer at the end of the list
        int menuSpacerSize = AppUtilsKt.getDimensionPixelOffsetRes(this.component.context, R.dimen.material36)
                + AppUtilsKt.getDimensionPixelOffsetRes(this.component.context, R.dimen.material56);

        // The bottom spacer's height is the pixel sum of the material36 and material56 dimensions;
        // with offsets of 90 and 140 px it is 230 px.
        FixedHeightItem spacerItem = new FixedHeightItem(this.component, menuSpacerSize);

        // Unlike the rows above, the spacer is appended straight to builder.items rather than
        // through add. Anything add does besides appending is therefore skipped for it.
        builder.items.add(spacerItem);

        // Build the item list
        this.children = builder.items;
        // payloads takes the builder's entries list through a raw List cast.
        this.payloads = (List) builder.entries;

        // All the work is done synchronously, so Unit is returned without suspending on the
        // continuation.
        return Unit.INSTANCE;
    }

    @Override
    public void onViewClicked(View v) {
        // The action is enqueued on the activity holder's readyCallbacks and runs when that queue
        // is processed, not during the click itself.
        this.context.activityHolder.readyCallbacks.enqueue(new OpenHiddenAppsAction(this.component));
    }

    @Override
    public boolean openSettings() {
        // Returning true reports the settings request as handled once the settings screen has been
        // launched.
        SettingsActivity.Companion.launch(this.component);

        return true;
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker constructorMarker) { }

        public final void openHiddenApps(AppComponent component, TreeNode treeNode) {
            HiddenAppsMode mode = HiddenAppsMode.SHOW_HIDDEN;
            ChangedKeySet changedKeySet = component.hiddenApps.keySet;
            // The key set is flagged dirty before SHOW_HIDDEN is added to it.
            changedKeySet.dirty.set(true);
            changedKeySet.add(mode);

            component.pendingRegistry.nodes.add(treeNode);

            // Logs the event name with no parameters.
            Analytics.logEvent(component.analytics, "menu_open_hidden_apps", null, 2);
        }
    }
}
