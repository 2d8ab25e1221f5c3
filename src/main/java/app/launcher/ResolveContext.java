package app.launcher;

/** The parameters a definition is built with; the registry's definitions take none. */
public final class ResolveContext {
}
