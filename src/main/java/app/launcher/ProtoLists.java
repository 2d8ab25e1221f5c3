package app.launcher;

import java.util.Collections;

/** The shared empty value of messages' repeated fields. */
public final class ProtoLists {
    public static final ProtoList<Object> EMPTY_LIST = new ProtoList<>(Collections.emptyList(), false);
}
