/*
 * Evaluates the left operand through Numeric.evaluate and returns it multiplied by right, boxed as
 * an Object, through one shared INSTANCE.
 */
package app.launcher;

public class ScalarMultiplier implements Operator {
    public static final ScalarMultiplier INSTANCE = new ScalarMultiplier();

    @Override // app.launcher.Operator
    public Object apply(Operand left, float right) {
        return Numeric.evaluate(left) * right;
    }
}
