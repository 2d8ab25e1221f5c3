package app.launcher;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

/**
 * Stateless two-argument factory that resolves ComponentType from the registry and wraps it; the
 * second argument is unused.
 */
public final class ScopeResolver extends Lambda implements PV6qcMUBT0sCSjHVqjuFBiXf5 {

    public static final ScopeResolver INSTANCE = new ScopeResolver();

    public ScopeResolver() {
        super(2);
    }

    @Override
    public Object YFKrJmoVnooac(Object p1, Object p2) {
        ComponentRegistry registry = (ComponentRegistry) p1;
        ResolveContext resolveContext = (ResolveContext) p2;
        return new IconLoadingState((ComponentType) registry.get(Reflection.getOrCreateKotlinClass(ComponentType.class), null, null));
    }
}
