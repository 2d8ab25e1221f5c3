/*
 * Turns a legacy shortcut intent into a stored shortcut row and a home item, both inside one
 * item-store transaction.
 */
package app.launcher

import android.content.Intent
import android.widget.Toast
import dralalio.launcher.R

/** Stores a shortcut sent the legacy way (an INSTALL_SHORTCUT or ACTION_CREATE_SHORTCUT result intent) and pins it on home. */
class LegacyShortcutInstaller(private val controller: PinnedShortcutController, private val data: Intent, private val unused: Boolean) {
    suspend fun install() {
        val host = controller.host
        try {
            host.itemStore.transaction { transaction ->
                val dao = host.database.shortcutDao()
                val entity = ShortcutFactory.fromInstallIntent(ShortcutFactory(host), data, controller.shortcutRepo, 0, 0)
                // The id from the insert is set on the entity before StoredShortcutItem wraps it;
                // the long row id is narrowed to Int.
                entity.id = dao.insert(entity).toInt()
                transaction.add(StoredShortcutItem(host, entity))
            }
        } catch (e: Exception) {
            Toast.makeText(host.context, host.context.getString(R.string.error_unknown), Toast.LENGTH_SHORT).show()
            Logger.report(e, null)
        }
    }
}
