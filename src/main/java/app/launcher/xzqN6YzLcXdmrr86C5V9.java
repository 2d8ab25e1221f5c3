package app.launcher;

import kotlin.jvm.internal.Lambda;

/** Lambda base under the name the DI module and the toggles extend: Kotlin's Lambda with its arity. */
public abstract class xzqN6YzLcXdmrr86C5V9 extends Lambda {
    public xzqN6YzLcXdmrr86C5V9(int arity) {
        super(arity);
    }
}
