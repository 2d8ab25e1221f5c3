/*
 * Turns a registry into a new IconLoadingState on each call: invoke casts its first argument to
 * ComponentRegistry, looks up the ComponentType entry by its Kotlin class with null for both other
 * arguments, and wraps the result.
 */
package app.launcher;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

public final class ScopeResolver extends Lambda implements Function2 {

    public static final ScopeResolver INSTANCE = new ScopeResolver();

    public ScopeResolver() {
        // Declares an arity of two, matching Function2.
        super(2);
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        ComponentRegistry registry = (ComponentRegistry) p1;
        ResolveContext resolveContext = (ResolveContext) p2;
        return new IconLoadingState((ComponentType) registry.get(Reflection.getOrCreateKotlinClass(ComponentType.class), null, null));
    }
}
