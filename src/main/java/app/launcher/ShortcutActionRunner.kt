/*
 * Bundles a shortcut, action and activity query so a later run() passes them to the controller's
 * resolveSesameShortcut.
 */
package app.launcher

import ninja.sesame.lib.bridge.v1.SesameShortcut
import ninja.sesame.lib.bridge.v1.ShortcutAction

class ShortcutActionRunner(
        val controller: PinnedShortcutController,
        val shortcut: SesameShortcut,
        val action: ShortcutAction,
        val query: ActivityQuery
) {

    suspend fun run() {
        controller.resolveSesameShortcut(shortcut, action, query)
    }
}
