package app.launcher;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** A message whose generated dynamicMethod makes its instances, builders, schema and parser. */
public abstract class MessageBase<M extends MessageBase<M, B>, B extends MessageBase.GeneratedBuilder<M, B>> {
    private static final Map<Class<?>, MessageBase<?, ?>> defaultInstances = new ConcurrentHashMap<>();

    /** Runs operation {@code method}: a MethodToInvoke's ordinal plus 1. */
    public abstract Object dynamicMethod(int method, Object arg0, Object arg1);

    final Object invoke(MethodToInvoke method) {
        return dynamicMethod(method.ordinal() + 1, null, null);
    }

    @SuppressWarnings("unchecked")
    public final B newBuilderForType() {
        return (B) invoke(MethodToInvoke.NEW_BUILDER);
    }

    protected static <T extends MessageBase<?, ?>> void registerDefaultInstance(Class<T> type, T instance) {
        defaultInstances.put(type, instance);
    }

    protected static <E> ProtoList<E> mutableCopy(ProtoList<E> list) {
        return new ProtoList<>(list, true);
    }

    /** Builds a message by changing its own instance; after build() hands it out, the next change works on a copy. */
    public abstract static class GeneratedBuilder<M extends MessageBase<M, B>, B extends GeneratedBuilder<M, B>> {
        protected M instance;
        protected boolean isBuilt;

        @SuppressWarnings("unchecked")
        protected GeneratedBuilder(M defaultInstance) {
            instance = (M) defaultInstance.invoke(MethodToInvoke.NEW_MUTABLE_INSTANCE);
        }

        public final M build() {
            isBuilt = true;
            return instance;
        }

        /** Replaces the instance by a copy with copies of its lists, so the built message stays as built. */
        @SuppressWarnings("unchecked")
        protected final void copyInstance() {
            M copy = (M) instance.invoke(MethodToInvoke.NEW_MUTABLE_INSTANCE);
            try {
                for (Field f : instance.getClass().getDeclaredFields()) {
                    if (Modifier.isStatic(f.getModifiers())) continue;
                    f.setAccessible(true);
                    Object value = f.get(instance);
                    f.set(copy, value instanceof ProtoList ? mutableCopy((ProtoList<?>) value) : value);
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            instance = copy;
        }
    }

    /** The parser of the messages of {@code defaultInstance}'s type. */
    public static class GeneratedParser<M extends MessageBase<M, ?>> implements MessageParser<M> {
        public final M defaultInstance;

        public GeneratedParser(M defaultInstance) {
            this.defaultInstance = defaultInstance;
        }
    }
}
