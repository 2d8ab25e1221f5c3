package dralalio.launcher.settings;

import androidx.activity.ComponentActivity;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class SettingsActivity$ViewModelInitializer extends Lambda implements Function0 {
   public final ComponentActivity activity;

   public SettingsActivity$ViewModelInitializer(ComponentActivity activity) {
      super(0);
      this.activity = activity;
   }

   // Lazily creates and caches the activity's default view model factory
   @Override
   public Object invoke() {
      // The activity builds its SavedStateViewModelFactory once, with the intent's extras as
      // defaults, and throws when called before it is attached to its Application.
      return activity.getDefaultViewModelProviderFactory();
   }
}
