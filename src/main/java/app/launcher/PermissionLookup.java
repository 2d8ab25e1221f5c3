/*
 * A shared two-argument function that casts its first argument to a ComponentRegistry, fetches the
 * registered PermissionListener and returns its permissionState; the second argument is ignored.
 */
package app.launcher;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

public final class PermissionLookup extends Lambda implements Function2 {
   public static final PermissionLookup INSTANCE = new PermissionLookup();

   public PermissionLookup() {
      super(2);
   }

   @Override
   public Object invoke(Object p1, Object p2) {
      ComponentRegistry registry = (ComponentRegistry)p1;
      return ((AppComponent.PermissionListener)registry.get(Reflection.getOrCreateKotlinClass(AppComponent.PermissionListener.class), null, null)).permissionState;
   }
}
