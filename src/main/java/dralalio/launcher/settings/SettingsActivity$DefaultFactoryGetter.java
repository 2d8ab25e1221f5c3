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
      // The activity's own store: the view model lives as long as the activity's task entry.
      return activity.getViewModelStore();
   }
}
