package app.launcher;

/** The value an animator chain starts from. */
public interface ChainSource extends Operand {
}
