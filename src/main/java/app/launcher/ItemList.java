/*
 * Holds an ordered list of Item messages. Every instance starts on the shared empty list, and
 * addItem swaps in a mutable copy before the first add. The Builder adds through that static
 * method, copying its built instance first. dynamicMethod serves the base class's numbered
 * requests and creates the parser lazily.
 */
package app.launcher;

import java.util.List;
import java.util.Objects;

public final class ItemList extends MessageBase<ItemList, ItemList.Builder> implements MessageOrBuilder {
    private static final ItemList defaultInstance = new ItemList();
    private static volatile MessageParser<ItemList> parser;
    /**
     * The cast goes through the raw ProtoList type because EMPTY_LIST is not typed for Item;
     * instances share it until addItem replaces it.
     */
    private ProtoList<Item> items = (ProtoList<Item>) (ProtoList) ProtoLists.EMPTY_LIST;

    public static final class Builder extends MessageBase.GeneratedBuilder<ItemList, Builder> implements MessageOrBuilder {
        public Builder(MethodToInvoke marker) {
            super(ItemList.defaultInstance);
        }

        public Builder() {
            super(ItemList.defaultInstance);
        }

        public final Builder addItem(Item.Builder builderForValue) {
            // Copy the shared instance before the first change after a build.
            if (isBuilt) {
                copyInstance();
                isBuilt = false;
            }
            ItemList.addItem(instance, builderForValue.build());
            return this;
        }
    }

    public static Builder newBuilder() {
        return defaultInstance.newBuilderForType();
    }

    static {
        MessageBase.registerDefaultInstance(ItemList.class, defaultInstance);
    }

    public static ItemList getDefaultInstance() {
        return defaultInstance;
    }

    public final List<Item> getItemsList() {
        return this.items;
    }

    public static void addItem(ItemList instance, Item value) {
        Objects.requireNonNull(instance);
        ProtoList<Item> itemsList = instance.items;
        // A list that is not modifiable, such as the shared empty one, is replaced by
        // MessageBase.mutableCopy of it, so that shared list is never changed; later adds append
        // in place.
        if (!itemsList.isModifiable()) {
            instance.items = MessageBase.mutableCopy(itemsList);
        }
        instance.items.add(value);
    }

    @Override
    public final Object dynamicMethod(int method, Object arg0, Object arg1) {
        // SWITCH_MAP turns the one-based method number into the case numbers below; any unlisted
        // case throws UnsupportedOperationException.
        switch (MethodToInvoke.SWITCH_MAP[method - 1]) {
            case 1:
                return new ItemList();
            case 2:
                return new Builder(null);
            case 3:
                return new SchemaInfo(defaultInstance, "", new Object[]{"", Item.class});
            case 4:
                return defaultInstance;
            case 5:
                // Double-checked locking: parser is volatile, so the unlocked read sees a fully
                // built parser, and the second check under the lock keeps a second one from being
                // created.
                MessageParser<ItemList> parser = ItemList.parser;
                if (parser == null) {
                    synchronized (ItemList.class) {
                        parser = ItemList.parser;
                        if (parser == null) {
                            parser = new MessageBase.GeneratedParser<>(defaultInstance);
                            ItemList.parser = parser;
                        }
                    }
                }
                return parser;
            case 6:
                return Byte.valueOf((byte) 1);
            case 7:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    /**
     * The list starts empty, so this needs at least one addItem first.
     */
    public final Item getFirstItem() {
        return this.items.get(0);
    }
}
