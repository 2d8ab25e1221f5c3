package dralalio.launcher.settings;

import androidx.activity.ComponentActivity;

import app.SavedStateFactory;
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
      ComponentActivity activity = this.activity;
      // Guards calls made before the activity is attached to its Application, such as from a field
      // initializer.
      if (activity.getApplication() == null) {
         throw new IllegalStateException("Your activity is not yet attached to the Application instance. You can't request ViewModel before onCreate call.");
      }
      if (activity.T7vgqbWsOkXirxjAtfc9u0 == null) {
         // Built once and cached on the activity, so later calls return the same factory. The
         // intent's extras, or null, are its defaults.
         activity.T7vgqbWsOkXirxjAtfc9u0 = new SavedStateFactory(activity.getApplication(), activity,
                 activity.getIntent() != null ? activity.getIntent().getExtras() : null);
      }
      return activity.T7vgqbWsOkXirxjAtfc9u0;
   }
}
