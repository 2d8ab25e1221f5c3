/*
 * Describes a dialog made of rows and a title. The constructor creates a Config, runs the caller's
 * init on it, then copies the title, flags, listener and both row lists into final fields. Config
 * collects buttons, messages and choice rows in items, each tagged with its position. For every
 * choice given a loader, Config also stores a twin at the same position in loaderItems. The static
 * methods that take mask fill in omitted arguments from its bits and then call the instance
 * methods, and createPresenter hands the finished description to RowSheetDialog.
 */
package app.launcher;

import android.content.Context;
import android.view.View;

import dralalio.launcher.R;
import dralalio.launcher.ui.DialogButtonLabel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public class DialogDsl<ItemId> extends PresenterView {
    public final Context context;

    @Override
    public Presenter<? extends PresenterView> createPresenter(LauncherHost host) {
        // The dialog reads title, rows and flags from this object, so all of them are fixed before
        // the presenter exists.
        return new RowSheetDialog<>(host, this);
    }

    @Override
    public boolean isCancelable() {
        return cancelable;
    }

    public Config newConfig() {
        return new Config();
    }

    /**
     * init runs before the title check, so it must set a title, through setTitle or the field, or
     * construction fails.
     */
    public DialogDsl(Context context, Function1<? super Config, Unit> init) {
        this.context = context;
        Config config = newConfig();
        init.invoke(config);
        if(config.title==null) throw new IllegalStateException("Title cannot be null");
        this.title = config.title;
        this.cancelable = config.cancelable;
        // rows and loaderRows take the Config's own list objects rather than copies, so later
        // changes to those lists show here.
        this.rows = config.items;
        this.loaderRows = config.loaderItems;
        // This unchecked cast only narrows the listener's type, and the value stays null if init
        // never set a listener.
        this.selectionListener = (Function1<Collection<? extends ItemId>, Unit>)config.selectionListener;
        this.dismissable = config.dismissable;
        this.multiSelect = config.multiSelect;
        this.dismissOnTap = config.dismissOnTap;
    }

    /**
     * Config is an inner class: its methods resolve string resources through the enclosing
     * dialog's context.
     */
    public class Config {
        public final List<SheetRows.Item> items = new ArrayList<>();
        public final List<SheetRows.Item> loaderItems = new ArrayList<>();
        public CharSequence title;
        public boolean cancelable = true;
        public boolean multiSelect;
        public Function1<? super Collection<? extends ItemId>, Unit> selectionListener;
        public boolean dismissable = true;
        public boolean dismissOnTap;

        /**
         * One loader per Config, built on first use and shared by every loading item in
         * items.
         */
        public final Lazy noIconLoader = LazyKt.lazy(NoIconLoaderSupplier.INSTANCE);

        /**
         * The static helpers have no enclosing instance of their own, so they reach the context
         * through this accessor.
         */
        private DialogDsl outer() {
            return DialogDsl.this;
        }

        public final Context getContext() {
            return DialogDsl.this.context;
        }

        /**
         * The first argument is the resource id of the label; bit 2 of mask drops the click handler.
         */
        public static void addNegativeButton(DialogDsl.Config config, int textRes, Function1 run, int mask, Object obj) {
            CharSequence text = config.outer().context.getText(textRes);
            List<SheetRows.Item> items = config.items;
            // The index is items.size() before the add, which is the row's own position. For
            // example, a message followed by this button gives the button index 1.
            items.add(new SheetRows.Button(text, items.size(), R.layout.dialog_sheet_button_negative, (mask & 2) != 0 ? null : run));
        }

        public final void addPositiveButton(CharSequence text, CharSequence title, Function1<? super View, Unit> run) {
            // The button shows the combined label, so a null title leaves the label to whatever
            // combine produces for that case.
            CharSequence label = DialogButtonLabel.Companion.combine(text, title);
            items.add(new SheetRows.Button(label, items.size(), R.layout.dialog_sheet_button_positive, run));
        }

        /**
         * Bits of mask mark omitted arguments: 2 drops the title, giving combine a null title, and 4
         * drops the click handler.
         */
        public static void addPositiveButton(DialogDsl.Config config, int textRes, int titleRes, Function1 run, int mask, Object obj) {
            // Because 0 also maps to a null title below, a caller passing 0 without bit 2 gets the
            // same result.
            if ((mask & 2) != 0) {
                titleRes = 0;
            }
            if ((mask & 4) != 0) {
                run = null;
            }
            config.addPositiveButton(config.outer().context.getText(textRes), titleRes == 0 ? null : config.outer().context.getText(titleRes), run);
        }

        public static void setDismissOnTap(DialogDsl.Config config, boolean dismiss, int mask, Object obj) {
            // mask = 1 gives true whatever dismiss holds, while mask = 0 keeps dismiss.
            config.dismissOnTap = (mask & 1) != 0 ? true : dismiss;
        }

        public final void setTitle(int textRes) {
            // The resource is resolved at once, so title holds the text and no longer the id.
            title = DialogDsl.this.context.getText(textRes);
        }

        public final void addMessage(int textRes) {
            CharSequence text = DialogDsl.this.context.getText(textRes);
            // Messages take the next position just as buttons do, so every entry in items carries
            // its own index.
            items.add(new SheetRows.Message(text, items.size(), R.layout.dialog_sheet_message));
        }

        /**
         * A kind outside 1..4 throws before anything is added, and only kind 2 sets the last
         * Choice argument to true.
         */
        public final void addItem(int kind, Object id, CharSequence title, CharSequence subtitle, Function1 loader, Function2 onTap, boolean enabled) {
            int layout;
            // kind runs 1..4: switch, radio button, checkbox, no indicator
            switch(kind - 1) {
                case 0:
                    layout = R.layout.dialog_sheet_tile_switch;
                    break;
                case 1:
                    layout = R.layout.dialog_sheet_tile_radio_button;
                    break;
                case 2:
                    layout = R.layout.dialog_sheet_tile_checkbox;
                    break;
                case 3:
                    layout = R.layout.dialog_sheet_tile_no_selection_indicator;
                    break;
                default:
                    throw new NoWhenBranchMatchedException();
            }
            // The position is read before adding, so the entries in items and loaderItems share
            // one index.
            int position = items.size();
            // items gets the shared default loader, while the caller's loader goes only to the
            // twin in loaderItems.
            items.add(new SheetRows.Choice<>(title, subtitle, loader!=null ? (Function1) noIconLoader.getValue() :null, onTap, position,id, enabled, layout, kind == 2));
            // Only items with a loader get a twin, so loaderItems can be shorter and keep gaps in
            // positions. For example, a message then a loading choice leaves one twin with
            // position 1.
            if(loader!=null)
                loaderItems.add(new SheetRows.Choice(title, subtitle, loader, onTap, position, id, enabled, layout, kind == 2));
        }

        /**
         * Mask bits 2, 8, 32, 64 and 128 swap the title id, subtitle id, loader, onTap and
         * enabled for 0, 0, null, null and false.
         */
        public static void addCheckboxItem(DialogDsl.Config config, Object id, int titleRes, CharSequence title, int subtitleRes, CharSequence subtitle, Function1 loader, Function2 onTap, boolean enabled, int mask, Object obj) {
            int titleId = (mask&2)!=0?0:titleRes;
            // With bit 4 set the title is read from titleId, and without it the given text is
            // used.
            CharSequence text = (mask&4)!=0?config.outer().context.getText(titleId):title;
            int subtitleId = (mask & 8) != 0 ? 0 : subtitleRes;
            CharSequence subtitleText = (mask & 16) == 0 ? subtitle : subtitleId != 0 ? config.outer().context.getText(subtitleId) : null;
            Function1 itemLoader = (mask & 32) != 0 ? null : loader;
            // Kind 1 maps to the switch layout in addItem.
            config.addItem(1, id, text, subtitleText, itemLoader, (mask & 64) == 0 ? onTap : null, (mask & 128) == 0 ? enabled : false);
        }

        public static void addRadioItem(DialogDsl.Config config, Object id, int titleRes, CharSequence title, int subtitleRes, CharSequence subtitle, Function1 loader, Function2 onTap, boolean enabled, int mask, Object obj) {
            int titleId = (mask&2)!=0?0:titleRes;
            // Without bit 4 the given title is used; radio items never get a tap handler.
            CharSequence text = (mask&4)!=0?config.outer().context.getText(titleId):title;
            int subtitleId = (mask & 8) != 0 ? 0 : subtitleRes;
            // Bit 16 picks the resource: with it clear the given subtitle is used, and with it set
            // an id of 0 gives null.
            CharSequence subtitleText = (mask & 16) == 0 ? subtitle : subtitleId != 0 ? config.outer().context.getText(subtitleId) : null;
            Function1 itemLoader = (mask & 32) == 0 ? loader : null;
            // Kind 2 gives the radio button layout and a true final flag in the Choice.
            config.addItem(2, id, text, subtitleText, itemLoader, null, (mask & 128) == 0 ? enabled : false);
        }

        public static void addCustomItem(DialogDsl.Config config, Object id, int titleRes, CharSequence title, int subtitleRes, CharSequence subtitle, Function1 loader, Function2 onTap, boolean enabled, int mask, Object obj) {
            int titleId = (mask&2)!=0?0:titleRes;
            CharSequence text = (mask&4)!=0?config.outer().context.getText(titleId):title;
            int subtitleId = (mask & 8) != 0 ? 0 : subtitleRes;
            // With bit 16 clear, subtitle is used as given; with it set, the id is resolved,
            // and 0 gives null.
            CharSequence subtitleText = ((mask & 16) == 0) ? subtitle : subtitleId == 0 ? null : config.outer().context.getText(subtitleId);
            Function1 itemLoader = (mask & 32) == 0 ? loader : null;
            // Kind 4 gives the layout with no selection indicator, and bit 128 forces the item to
            // be disabled.
            config.addItem(4, id, text, subtitleText, itemLoader, (mask & 64) == 0 ? onTap : null, (mask & 128) != 0 ? false : enabled);
        }

        /**
         * Each choice whose itemId matches id is marked, and every match is marked, not just the
         * first. Choices already selected are left as they are, and nothing is ever deselected
         * here.
         */
        public final void applySelectionTo(List<SheetRows.Item> on, ItemId id) {
            int index = 0;
            for(Iterator<SheetRows.Item> iterator = on.iterator(); iterator.hasNext(); index++) {
                SheetRows.Item item = iterator.next();
                if(item instanceof SheetRows.Choice) {
                    SheetRows.Choice item2 = (SheetRows.Choice) item;
                    if(ObjectUtils.equal(item2.itemId, id)) {
                        // set replaces the entry in place without changing the list's size, and
                        // the manual index advances with the iterator to point at it.
                        if(!item2.selected) on.set(index, item2.selectedCopy());
                    }
                }
            }
        }

        public final void applySelection(ItemId id) {
            // Each loading item has a twin at the same index in both lists, so both must be
            // updated.
            applySelectionTo(items, id);
            applySelectionTo(loaderItems, id);
        }

        /**
         * Bits 1 and 2 of mask mark omitted arguments, for example mask = 3 gives dismissable true and
         * multiSelect false.
         */
        public static void setSelectionListener(DialogDsl.Config config, boolean dismissable, boolean multiSelect, Function1 listener, int mask, Object obj) {
            if((mask&1)!=0) dismissable = true;
            if((mask&2)!=0) multiSelect = false;
            // The listener is stored as given, so null clears it.
            config.selectionListener = listener;
            config.dismissable = dismissable;
            config.multiSelect = multiSelect;
        }

        public static void setSelectionListenerWrapped(DialogDsl.Config config, boolean dismissable, boolean multiSelect, Function1 listener, int mask, Object obj) {
            if((mask&1)!=0) dismissable = true;
            if((mask&2)!=0) multiSelect = false;
            // The listener is stored inside a ListenerAdapter, while the flags are handled just as
            // in setSelectionListener.
            config.selectionListener = new ListenerAdapter(listener);
            config.dismissable = dismissable;
            config.multiSelect = multiSelect;
        }
    }

    public final CharSequence title;
    public final List<SheetRows.Item> rows;
    /**
     * Holds only the twins of choices built with a loader, each keeping its position in rows.
     */
    public final List<SheetRows.Item> loaderRows;
    public final boolean cancelable;
    /**
     * Null when the init callback never set a listener.
     */
    public final Function1<Collection<? extends ItemId>, Unit> selectionListener;
    public final boolean dismissable;
    public final boolean multiSelect;
    public final boolean dismissOnTap;
}
