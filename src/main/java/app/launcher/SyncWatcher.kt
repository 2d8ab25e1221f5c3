package app.launcher

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Registers itself with the component's sync hub on construction, then keeps each tracked
 * request's ready flag in line with whether its key is cached, rechecking it whenever a sync batch
 * arrives.
 */
public class SyncWatcher(
  internal val component: AppComponent,
  @JvmField internal val monitor: LauncherAppsMonitor
) : SyncListener {
  /**
   * Requests are added by track and never removed here; onBatch scans all of them for each changed
   * item.
   */
  internal val pendingRequests = mutableListOf<PendingRequest>()

  init {
    val hub = component.syncHub
    hub.listeners.add(this)
  }

  override fun onBatch(
    installed: List<LauncherItem>,
    updated: List<LauncherItem>,
    removed: List<LauncherItem>
  ) {
    // Installed and updated items are handled alike: a section id match starts a cache check that
    // can only set ready, never clear it.
    val changes = installed + updated
    for (item in changes) {
      if (item.key.type != 0) continue
      for (request in pendingRequests) {
        if (item.section.id == request.key) {
          if (!request.ready) {
            component.launch {
              if (isCached(request.key)) {
                request.markReady()
              }
            }
          }
        }
      }
    }
    // Removals run the reverse check: a ready request goes back to pending only if the store no
    // longer reports the key as cached.
    for (item in removed) {
      if (item.key.type != 0) continue
      for (request in pendingRequests) {
        if (item.section.id == request.key) {
          if (request.ready) {
            component.launch {
              val cached = isCached(request.key)
              if (!cached) request.markPending()
            }
          }
        }
      }
    }
  }

  fun track(request: PendingRequest) {
    pendingRequests.add(request)

    // The first check runs in a coroutine, so ready stays false until it finishes, even for a
    // cached key.
    component.launch {
      val ready = isCached(request.key)
      if (ready) request.markReady()
    }
  }

  internal suspend fun isCached(key: String): Boolean {
    // The store lookup runs on the IO dispatcher and suspends the caller until it returns.
    return withContext(Dispatchers.IO) {
      // State 1 in the component's store means the key is cached.
      val state = component.database.dao().hasStoredApp(key)
      state == 1
    }
  }

  /**
   * markReady and markPending are open, so subclasses can override how a request reacts to each
   * check result.
   */
  public open class PendingRequest(val key: String) {
    @JvmField var ready = false

    public open fun markReady() {
      ready = true
    }

    public open fun markPending() {
      ready = false
    }
  }

  public companion object
}
