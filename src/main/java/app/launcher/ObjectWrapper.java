package app.launcher;

/** Wraps an object in a Binder so a parcel can carry it within the process. */
public final class ObjectWrapper<T> extends ObjectWrapperStub {
    public final T value;

    public ObjectWrapper(T value) {
        this.value = value;
    }

    public static Object unwrap(ObjectWrapperStub wrapper) {
        return wrapper == null ? null : ((ObjectWrapper<?>) wrapper).value;
    }
}
