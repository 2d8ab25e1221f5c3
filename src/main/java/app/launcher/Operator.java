package app.launcher;

/** A chain factory that computes its step value arithmetically. */
public interface Operator extends ChainFactory<Object> {
}
