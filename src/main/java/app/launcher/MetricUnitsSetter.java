/*
 * One-argument function that applies a single boolean choice to the metric-units preference of the
 * weather manager it holds, and returns Unit.
 */
package app.launcher;

import java.util.Collection;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class MetricUnitsSetter extends Lambda implements Function1 {
   public final b.WeatherManager manager;

   public MetricUnitsSetter(b.WeatherManager manager) {
      super(1);
      this.manager = manager;
   }

   /**
    * Expects a collection holding exactly one Boolean; any other size throws
    * IllegalArgumentException. The preference is written only when the value differs from
    * manager.isMetricUnits().
    */
   @Override
   public Object invoke(Object arg) {
      Collection values = (Collection)arg;
      // Starts true and is cleared only when the single element is false, so useMetric mirrors
      // that element.
      boolean useMetric = true;
      boolean singleValue;
      if(values.size() == 1) {
         singleValue = true;
      } else {
         singleValue = false;
      }

      // The size check runs before any cast, so a collection of the wrong size fails without its
      // elements being read.
      if(singleValue) {
         if(!((Boolean)kotlin.collections.CollectionsKt.single(values)).booleanValue()) {
            useMetric = false;
         }

         if(manager.isMetricUnits() != useMetric) {
            PreferenceWriter.saveBoolean(manager.getComponent().preferences, "dralalio.launcher.key.USE_METRIC_UNITS", useMetric);
         }

         return Unit.INSTANCE;
      } else {
         throw new IllegalArgumentException("Failed requirement.");
      }
   }
}
