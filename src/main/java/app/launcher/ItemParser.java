package app.launcher;

/** Reads messages of type {@code M}. */
public interface ItemParser<M> {
}
