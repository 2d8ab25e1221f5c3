package app.launcher;

import java.util.AbstractList;

/** The empty list that definitions get as their secondary types. */
public final class BAMW6MAVim6teVKnOuPd extends AbstractList<Object> {
    public static final BAMW6MAVim6teVKnOuPd Yz6JMCecMbxUi24Cpa8WajmDQg5K = new BAMW6MAVim6teVKnOuPd();

    private BAMW6MAVim6teVKnOuPd() {
    }

    @Override
    public Object get(int index) {
        throw new IndexOutOfBoundsException("Empty list doesn't contain element at index " + index + ".");
    }

    @Override
    public int size() {
        return 0;
    }
}
