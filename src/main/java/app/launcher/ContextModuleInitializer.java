/*
 * A one-argument function, applied to a module scope, that registers the captured Android Context
 * in that module's registry and returns Unit. Instances are produced through a ContextFactory
 * built around this initializer.
 */
package app.launcher;

import android.content.Context;
import kotlin.Unit;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

public final class ContextModuleInitializer extends Lambda implements Function1 {
    public final Context context;

    public ContextModuleInitializer(Context context) {
        super(1);
        this.context = context;
    }

    @Override
    public Object invoke(Object o) {
        ModuleScope module = (ModuleScope) o;
        ContextFactory factory = new ContextFactory(this);
        // The definition is keyed on the Context class, with no qualifier and no secondary types.
        // It uses the module's bean options with both flags false.
        BeanDefinition definition = new BeanDefinition(module.registry, Reflection.getOrCreateKotlinClass(Context.class), null, factory, 1, EmptyList.INSTANCE, module.beanOptions(false, false), null, null, 384);
        DefinitionRegistry.register$default(module.registry, definition, false, 2);

        return Unit.INSTANCE;
    }
}
