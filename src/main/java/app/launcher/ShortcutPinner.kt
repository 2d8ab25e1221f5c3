package app.launcher

import kotlinx.coroutines.suspendCancellableCoroutine

/** Waits for the result delivered to a callback registered in [bind]. */
suspend fun pinShortcut(
  shortcutId: String,
  item: PackageUserKey,
  bind: ItemStore
) = suspendCancellableCoroutine<Boolean> { cont ->
  val callback = PinRequestCallback(cont, shortcutId, item)
  // On cancellation the callback is taken out of the list, so it no longer holds the continuation.
  cont.invokeOnCancellation { bind.pinnedItemCallbacks.remove(callback) }
  bind.pinnedItemCallbacks.add(callback)
}
