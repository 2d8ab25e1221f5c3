package app.launcher;

import android.content.Context;
import android.view.View;

import dralalio.launcher.R;
import dralalio.launcher.ui.ButtonDefaultBackground;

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
        return new ImageRowHolder<>(host, this);
    }

    @Override
    public boolean isCancelable() {
        return cancelable;
    }

    public Config newConfig() {
        return new Config();
    }

    public DialogDsl(Context context, Function1<? super Config, Unit> init) {
        this.context = context;
        Config config = newConfig();
        init.invoke(config);
        // init runs first, so a title set anywhere inside it counts; leaving it unset throws
        // IllegalStateException.
        if(config.title==null) throw new IllegalStateException("Title cannot be null".toString());
        this.title = config.title;
        this.cancelable = config.cancelable;
        // Both lists are assigned rather than copied, so this view and the Config share them.
        this.positiveButtons = config.items;
        this.negativeButtons = config.selectedItems;
        // The unchecked cast only widens the wildcard; the listener is still called with
        // collections of item ids.
        this.selectionListener = (Function1<Collection<? extends ItemId>, Unit>)config.selectionListener;
        this.dismissable = config.dismissable;
        this.multiSelect = config.multiSelect;
        this.dismissOnTap = config.dismissOnTap;
    }

    public class Config {
        public final List<ImageSource.Item> items = new ArrayList<>();
        public final List<ImageSource.Item> selectedItems = new ArrayList<>();
        public CharSequence title;
        public boolean cancelable = true;
        public boolean multiSelect;
        public Function1<? super Collection<? extends ItemId>, Unit> selectionListener;
        public boolean dismissable = true;
        public boolean dismissOnTap;

        /**
         * One listener per Config, built on first use and shared by every toggleable item in
         * items.
         */
        public final Lazy defaultListenerLazy = LazyKt.lazy(DefaultItemsSupplier.INSTANCE);

        private DialogDsl outer() {
            return DialogDsl.this;
        }

        public final Context getContext() {
            return DialogDsl.this.context;
        }

        /**
         * The first argument is the resource id of the label; bit 2 of i drops the click handler.
         */
        public static void addNegativeButton(DialogDsl.Config config, int text, Function1 run, int i, Object obj) {
            CharSequence text2 = config.outer().context.getText(text);
            List<ImageSource.Item> items = config.items;
            items.add(new ImageSource.Button(text2, items.size(), R.layout.dialog_sheet_button_negative, (i & 2) != 0 ? null : run));
        }

        public final void addPositiveButton(CharSequence text, CharSequence title, Function1<? super View, Unit> run) {
            CharSequence text2 = ButtonDefaultBackground.Companion.combine(text, title);
            items.add(new ImageSource.Button(text2, items.size(), R.layout.dialog_sheet_button_positive, run));
        }

        /**
         * Bits of i mark omitted arguments: 2 drops the title, giving combine a null title, and 4
         * drops the click handler.
         */
        public static void addPositiveButton(DialogDsl.Config config, int text, int title, Function1 run, int i, Object obj) {
            String str = null;
            if ((i & 2) != 0) {
                title = 0;
            }
            if ((i & 4) != 0) {
                run = null;
            }
            config.addPositiveButton(config.outer().context.getText(text), title == 0 ? str : config.outer().context.getText(title), run);
        }

        public static void setDismissOnTap(DialogDsl.Config config, boolean dismiss, int i, Object obj) {
            // Bit 1 marks the argument as omitted, which forces true.
            config.dismissOnTap = (i & 1) != 0 ? true : dismiss;
        }

        public final void setTitle(int text) {
            title = DialogDsl.this.context.getText(text);
        }

        public final void addMessage(int text) {
            CharSequence text2 = DialogDsl.this.context.getText(text);
            items.add(new ImageSource.Message(text2, items.size(), R.layout.dialog_sheet_message));
        }

        public final void addItem(int kind, Object id, CharSequence title, CharSequence subtitle, Function1 onToggle, Function2 onTap, boolean enabled) {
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
            // The position is read before adding, so the entries in items and selectedItems share
            // one index.
            int kind2 = items.size();
            // items gets the shared default listener, while the caller's onToggle goes only to the
            // twin in selectedItems.
            items.add(new ImageSource.ImageSourceListener<>(title, subtitle, onToggle!=null ? (Function1) defaultListenerLazy.getValue() :null, onTap, kind2,id, enabled, layout, kind == 2));
            if(onToggle!=null)
                selectedItems.add(new ImageSource.ImageSourceListener(title, subtitle, onToggle, onTap, kind2, id, enabled, layout, kind == 2));
        }

        /**
         * Mask bits 2, 8, 32, 64 and 128 swap the title id, subtitle id, listener, onToggle and
         * enabled for 0, 0, null, null and false.
         */
        public static void addCheckboxItem(DialogDsl.Config config, Object id, int title, CharSequence names, int subtitle, CharSequence subtitleText, Function1 listener, Function2 onToggle, boolean param, int mask, Object obj) {
            int subtitle2 = (mask&2)!=0?0:title;
            CharSequence text = (mask&4)!=0?config.outer().context.getText(subtitle2):names;
            int text2 = (mask & 8) != 0 ? 0 : subtitle;
            CharSequence title2 = (mask & 16) == 0 ? subtitleText : text2 != 0 ? config.outer().context.getText(text2) : null;
            Function1 onItemClick = (mask & 32) != 0 ? null : listener;
            config.addItem(1, id, text, title2, onItemClick, (mask & 64) == 0 ? onToggle : null, (mask & 128) == 0 ? param : false);
        }

        public static void addRadioItem(DialogDsl.Config config, Object id, int title, CharSequence name, int subtitle, CharSequence subtitleText, Function1 listener, Function2 onToggle, boolean param, int mask, Object obj) {
            int subtitle2 = (mask&2)!=0?0:title;
            // Without bit 4 the given name is used; radio items never get a tap handler.
            CharSequence text = (mask&4)!=0?config.outer().context.getText(subtitle2):name;
            int text2 = (mask & 8) != 0 ? 0 : subtitle;
            CharSequence title2 = (mask & 16) == 0 ? subtitleText : text2 != 0 ? config.outer().context.getText(text2) : null;
            Function1 onItemClick = (mask & 32) == 0 ? listener : null;
            config.addItem(2, id, text, title2, onItemClick, null, (mask & 128) == 0 ? param : false);
        }

        public static void addCustomItem(DialogDsl.Config config, Object id, int title, CharSequence text, int subtitle, CharSequence subtitleText, Function1 listener, Function2 onToggle, boolean param, int mask, Object obj) {
            int subtitle2 = (mask&2)!=0?0:title;
            CharSequence title2 = (mask&4)!=0?config.outer().context.getText(subtitle2):text;
            int subtitle3 = (mask & 8) != 0 ? 0 : subtitle;
            // With bit 16 clear, subtitleText is used as given; with it set, the id is resolved,
            // and 0 gives null.
            CharSequence subtitle4 = ((mask & 16) == 0) ? subtitleText : subtitle3 == 0 ? null : config.outer().context.getText(subtitle3);
            Function1 onItemClick = (mask & 32) == 0 ? listener : null;
            config.addItem(4, id, title2, subtitle4, onItemClick, (mask & 64) == 0 ? onToggle : null, (mask & 128) != 0 ? false : param);
        }

        public final void applySelectionTo(List<ImageSource.Item> on, ItemId id) {
            int index = 0;
            // Every matching entry is replaced, not just the first.
            for(Iterator<ImageSource.Item> iterator = on.iterator(); iterator.hasNext(); index++) {
                ImageSource.Item item = iterator.next();
                if(item instanceof ImageSource.ImageSourceListener) {
                    ImageSource.ImageSourceListener item2 = (ImageSource.ImageSourceListener) item;
                    if(ObjectUtils.equal(item2.itemId, id)) {
                        // set keeps the list size unchanged, so the iterator stays valid on an
                        // ArrayList; entries that are already selected are kept.
                        if(!item2.selected) on.set(index, item2.selectedCopy());
                    }
                }
            }
        }

        public final void applySelection(ItemId id) {
            // Each toggle item has a twin at the same index in both lists, so both must be
            // updated.
            applySelectionTo(items, id);
            applySelectionTo(selectedItems, id);
        }

        /**
         * Bits 1 and 2 of i mark omitted arguments, for example i = 3 gives dismissable true and
         * multiSelect false.
         */
        public static void setSelectionListener(DialogDsl.Config config, boolean dismissable, boolean multiSelect, Function1 listener, int i, Object obj) {
            if((i&1)!=0) dismissable = true;
            if((i&2)!=0) multiSelect = false;
            config.selectionListener = listener;
            config.dismissable = dismissable;
            config.multiSelect = multiSelect;
        }

        public static void setSelectionListenerWrapped(DialogDsl.Config config, boolean dismissable, boolean multiSelect, Function1 listener, int i, Object obj) {
            if((i&1)!=0) dismissable = true;
            if((i&2)!=0) multiSelect = false;
            // The same as setSelectionListener, except the listener is wrapped in a
            // ListenerAdapter first.
            config.selectionListener = new ListenerAdapter(listener);
            config.dismissable = dismissable;
            config.multiSelect = multiSelect;
        }
    }

    public final CharSequence title;
    public final List<ImageSource.Item> positiveButtons;
    public final List<ImageSource.Item> negativeButtons;
    public final boolean cancelable;
    public final Function1<Collection<? extends ItemId>, Unit> selectionListener;
    public final boolean dismissable;
    public final boolean multiSelect;
    public final boolean dismissOnTap;
}
