package app.launcher;

/**
 * Lambda base under the name the DI module and the toggles extend: a function object of the given
 * arity. Not Kotlin's Lambda: its raw Function supertype clashes with the typed Function1 the module implements.
 */
public abstract class xzqN6YzLcXdmrr86C5V9 {
    public xzqN6YzLcXdmrr86C5V9(int arity) {
    }
}
