package app.launcher;

/** A message, or a builder of one. */
public interface MessageOrBuilder {
}
