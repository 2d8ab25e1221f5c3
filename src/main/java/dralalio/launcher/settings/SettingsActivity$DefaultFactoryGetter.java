package dralalio.launcher.settings;

import androidx.activity.ComponentActivity;

import app.AbstractLambda;
import app.Producer;

public final class SettingsActivity$DefaultFactoryGetter extends AbstractLambda implements Producer {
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
