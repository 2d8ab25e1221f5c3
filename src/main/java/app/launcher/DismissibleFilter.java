/*
 * Predicate on StoredShortcutItem, shared as the stateless INSTANCE: invoke yields true only for a
 * locked item whose app content is disabled, and false otherwise.
 */
package app.launcher;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class DismissibleFilter extends Lambda implements Function1 {
   public static final DismissibleFilter INSTANCE = new DismissibleFilter();

   public DismissibleFilter() {
      super(1);
   }

   @Override
   public Object invoke(Object o) {
       StoredShortcutItem it = (StoredShortcutItem) o;
       boolean result;
       if(it.isLocked2()) {
           result = it.isAppContentEnabled() ^ true;
       } else {
           result = false;
       }
       return result;
   }
}
