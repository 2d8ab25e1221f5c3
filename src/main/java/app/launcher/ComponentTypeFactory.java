/*
 * Two-argument function, shared through INSTANCE, that builds a component type. It fetches the
 * AppComponent from the registry passed first, then wraps it in ModernComponentType when
 * TiramisuCompat.useModernComponents is set, or in ComponentType otherwise.
 */
package app.launcher;

import java.util.Objects;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

public final class ComponentTypeFactory extends Lambda implements Function2 {
   public static final ComponentTypeFactory INSTANCE = new ComponentTypeFactory();

   public ComponentTypeFactory() {
      super(2);
   }

   @Override
   public Object invoke(Object registryArg, Object contextArg) {
      ComponentRegistry registry = (ComponentRegistry) registryArg;
      ResolveContext resolveContext = (ResolveContext) contextArg;
      ComponentType.ComponentTypeCompanion companion = ComponentType.Companion;
      // The lookup uses the Kotlin class, with both remaining arguments null.
      AppComponent component = (AppComponent) registry.get(Reflection.getOrCreateKotlinClass(AppComponent.class), null, null);
      Objects.requireNonNull(companion);
      Object result;
      if (TiramisuCompat.useModernComponents) {
         result = new ModernComponentType(component);
      } else {
         result = new ComponentType(component);
      }

      return result;
   }
}
