/*
 * Loads the value for the loader's current request from the host store and publishes it in the
 * shared AtomicReference for a waiting thread.
 */
package app.launcher;

import java.util.concurrent.atomic.AtomicReference;

public final class ResultSetterTask implements Runnable {
   public final DataLoader loader;
   public final AtomicReference resultHolder;

   public ResultSetterTask(DataLoader loader, AtomicReference resultHolder) {
      this.loader = loader;
      this.resultHolder = resultHolder;
   }

   @Override
   public final void run() {
      // notify must run while this monitor is held, and the finally wakes the waiter even when the
      // read throws.
      synchronized(resultHolder) {
         try {
            ValueStore store = this.loader.host.store;
            LoadRequest request = this.loader.currentRequest();
            request.prepare();
            resultHolder.set(store.read(request.key, ReadMode.CURRENT));
         } finally {
            // Wakes the thread waiting for the result.
            this.resultHolder.notify();
         }

      }
   }
}
