package app.launcher;

/** Reads operands as numbers. */
public final class Numeric {
    private Numeric() {
    }

    public static float evaluate(Operand operand) {
        return operand.getValue();
    }
}
