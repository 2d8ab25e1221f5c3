package dralalio.launcher.settings;

import androidx.activity.ComponentActivity;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;


public final class SettingsActivity$DefaultFactoryGetter extends Lambda implements Function0 {
   public final ComponentActivity activity;

   public SettingsActivity$DefaultFactoryGetter(ComponentActivity activity) {
      super(0);
      this.activity = activity;
   }

   @Override
   public Object invoke() {
      // Evaluated on every invoke, with no caching here.
      return activity.yYKxv38e1qQzvlnt6PrLm6K();
   }
}
