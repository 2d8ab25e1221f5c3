package app.launcher;

/** What an animator chain drives. */
public interface ChainTarget {
}
