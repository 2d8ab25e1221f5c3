/*
 * A two-argument Kotlin function object that ignores both arguments and returns the Context held
 * by its initializer.
 */
package app.launcher;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

/** The definition ContextModuleInitializer registers: it hands out the initializer's Context. */
public final class ContextFactory extends Lambda implements Function2 {
    public final ContextModuleInitializer initializer;

    public ContextFactory(ContextModuleInitializer initializer) {
        super(2);
        this.initializer = initializer;
    }

    @Override
    public Object invoke(Object registry, Object resolveContext) {
        // The context is read from the initializer on each call, not captured when the factory is
        // built.
        return initializer.context;
    }
}
