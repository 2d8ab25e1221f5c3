/*
 * A message type with no fields of its own: it keeps one shared default instance and answers the
 * base class's requests for a new instance, a new Builder or that default.
 */
package app.launcher;

/** One entry of an ItemList. */
public final class Item extends MessageBase<Item, Item.Builder> {
    private static final Item defaultInstance = new Item();

    public static final class Builder extends MessageBase.GeneratedBuilder<Item, Builder> {
        public Builder() {
            super(defaultInstance);
        }
    }

    @Override
    public Object dynamicMethod(int method, Object arg0, Object arg1) {
        // The method number is one-based, so method 1 picks the first MethodToInvoke constant; any
        // constant besides the three handled throws.
        switch (MethodToInvoke.values()[method - 1]) {
            case NEW_MUTABLE_INSTANCE: return new Item();
            case NEW_BUILDER: return new Builder();
            case GET_DEFAULT_INSTANCE: return defaultInstance;
            default: throw new UnsupportedOperationException();
        }
    }
}
