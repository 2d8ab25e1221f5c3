/*
 * Builds an ItemController for a two-argument lookup. The first argument is cast to a
 * ComponentRegistry and the second to a ResolveContext. The AppComponent fetched from the registry
 * is handed to the new controller, and the shared INSTANCE can serve every call.
 */
package app.launcher;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

public final class ComponentQueryFunction extends Lambda implements Function2 {
    public static final ComponentQueryFunction INSTANCE = new ComponentQueryFunction();

    public ComponentQueryFunction() {
        super(2);
    }

    @Override
    public Object invoke(Object registryArg, Object contextArg) {
        ComponentRegistry componentRegistry = (ComponentRegistry) registryArg;
        ResolveContext resolveContext = (ResolveContext) contextArg;
        // The registry is asked for AppComponent by its Kotlin class, with null for both remaining
        // arguments.
        AppComponent appComponent = (AppComponent) componentRegistry.get(Reflection.getOrCreateKotlinClass(AppComponent.class), null, null);
        return new ItemController(appComponent);
    }
}
