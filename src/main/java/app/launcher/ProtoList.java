package app.launcher;

import java.util.ArrayList;
import java.util.Collection;

/** A message's repeated field; one that is not modifiable is shared and refuses additions. */
public class ProtoList<E> extends ArrayList<E> {
    private final boolean modifiable;

    public ProtoList(Collection<? extends E> items, boolean modifiable) {
        super(items);
        this.modifiable = modifiable;
    }

    public boolean isModifiable() {
        return modifiable;
    }

    @Override
    public boolean add(E e) {
        if (!modifiable) throw new UnsupportedOperationException();
        return super.add(e);
    }
}
