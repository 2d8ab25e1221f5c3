package app.launcher;

import kotlin.jvm.functions.Function1;

/** One-argument function under the name ServiceModuleDefinition implements; invoke runs it. */
public interface bzMAYoTSyz7dicCiFuZFnyTBqRYUj extends Function1<Object, Object> {
    Object ThidjviPTBCY3DL(Object o);

    @Override
    default Object invoke(Object o) {
        return ThidjviPTBCY3DL(o);
    }
}
