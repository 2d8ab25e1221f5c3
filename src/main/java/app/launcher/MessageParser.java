package app.launcher;

/** Reads messages of type {@code M}. */
public interface MessageParser<M> {
}
