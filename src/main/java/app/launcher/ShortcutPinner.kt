package app.launcher

import kotlinx.coroutines.suspendCancellableCoroutine

/** Waits for the result delivered to a callback registered in [store]. */
suspend fun pinShortcut(
  shortcutId: String,
  key: PackageUserKey,
  store: ItemStore
) = suspendCancellableCoroutine<Boolean> { cont ->
  val callback = PinRequestCallback(cont, shortcutId, key)
  // On cancellation the callback is taken out of the list, so it no longer holds the continuation.
  cont.invokeOnCancellation { store.pinnedItemCallbacks.remove(callback) }
  store.pinnedItemCallbacks.add(callback)
}
