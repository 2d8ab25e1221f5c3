package app.launcher;

/** A numeric value that an operator works on. */
public interface Operand {
    float getValue();
}
