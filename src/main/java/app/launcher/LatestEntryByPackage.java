/*
 * Walks every value of the source registry's entries map once and returns a HashMap from package
 * name to one RegisteredEntry. Only entries whose package is in packageNames count, and a
 * requested package with no qualifying entry gets no key.
 */
package app.launcher;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

// Keeps, per requested package, the entry with the highest version.
public final class LatestEntryByPackage implements Computation {
   public final EntryRegistry source;
   public final List packageNames;

   public LatestEntryByPackage(EntryRegistry source, List packageNames) {
      this.source = source;
      this.packageNames = packageNames;
   }

   @Override
   public final Object compute() {
      HashMap latestEntries = new HashMap();
      Iterator entries = source.entries.values().iterator();

      while (entries.hasNext()) {
         RegisteredEntry entry = (RegisteredEntry)entries.next();
         String packageName = entry.component.packageName;
         if (packageNames.contains(packageName)) {
            RegisteredEntry comparison = (RegisteredEntry)latestEntries.get(packageName);
            boolean entryBetter;
            if (comparison == null) {
               // An empty slot accepts only versions above -1, so an entry at version 0 is stored
               // but one at -1 or lower never is.
               entryBetter = -1 < entry.version;
            } else {
               // The strict comparison keeps the earlier-iterated entry when two versions tie.
               entryBetter = comparison.version < entry.version;
            }

            if (entryBetter) {
               latestEntries.put(packageName, entry);
            }
         }
      }

      return latestEntries;
   }
}
