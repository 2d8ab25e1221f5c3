package app.launcher

import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

/** A [pinShortcut] waiting in [ItemStore.pinnedItemCallbacks]: resumed with true once the shortcut [shortcutId] of [key]'s package and user is put on home. */
class PinRequestCallback(private val cont: CancellableContinuation<Boolean>, private val shortcutId: String, private val key: PackageUserKey) {
    /** Whether [item] is the awaited shortcut; it then resumes the waiter. */
    fun onPinned(item: LauncherItem): Boolean {
        if (item !is StoredShortcutItem || item.section != key || item.shortcutId != shortcutId) return false
        cont.resume(true)
        return true
    }
}
