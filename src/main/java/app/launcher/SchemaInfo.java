package app.launcher;

/** A message's schema: its default instance, its field descriptions and the objects they name. */
public final class SchemaInfo {
    public final MessageBase<?, ?> defaultInstance;
    public final String info;
    public final Object[] objects;

    public SchemaInfo(MessageBase<?, ?> defaultInstance, String info, Object[] objects) {
        this.defaultInstance = defaultInstance;
        this.info = info;
        this.objects = objects;
    }
}
