package app.launcher;

/** An icon handed in with an app's row for its icon source to store; the loader passes none yet. */
public final class IconPayload {
}
