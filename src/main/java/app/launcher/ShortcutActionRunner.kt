package app.launcher

import ninja.sesame.lib.bridge.v1.SesameShortcut
import ninja.sesame.lib.bridge.v1.ShortcutAction

class ShortcutActionRunner(
        val shortcutRepo: PinnedShortcutController,
        val shortcut: SesameShortcut,
        val action: ShortcutAction,
        val query: ActivityQuery
) {

    /**
     * Passes the shortcut, action and query to the repository unchanged.
     */
    suspend fun run() {
        shortcutRepo.resolveSesameShortcut(shortcut, action, query)
    }
}
