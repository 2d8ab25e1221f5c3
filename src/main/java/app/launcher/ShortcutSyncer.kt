/*
 * Reconciles the shortcuts stored in the database with those the system reports across every user
 * profile, working on the IO dispatcher, and starts a ShortcutUpdateTask for the keys that differ.
 * Each stored shortcut is matched to a system one by package, id and user; matched system entries
 * are removed from a working copy, so whatever remains there is absent from storage. Stored
 * shortcuts with no match, matched system ones with different flags and leftover system ones all
 * become ShortcutKeys in one ChangeBatch.
 */
package app.launcher

import android.content.pm.LauncherApps
import android.os.UserHandle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * On creation, compares the stored shortcuts with those the system reports
 * and hands any differences to a [ShortcutUpdateTask].
 */
class ShortcutSyncer(
        val host: AppComponent,
        val controller: PinnedShortcutController,
        val monitor: LauncherAppsMonitor
) {

    init {
        host.launch {
            val changes = withContext(Dispatchers.IO) {
                val store = host.database.shortcutDao()

                val changes = ChangeBatch<ShortcutKey>()

                val allShortcuts = ArrayList<ShortcutResult>()

                val currentShortcuts = ArrayList(store.currentShortcuts())

                // Query the system shortcuts of every user profile
                val users: List<UserHandle> = monitor.host.userCache.getUserProfiles()
                // With one profile the query result is used as is; otherwise the results of each
                // profile are concatenated.
                val systemShortcuts = if (users.size == 1) {
                    monitor.getShortcutsFor(monitor.queryFlags or LauncherApps.ShortcutQuery.FLAG_GET_KEY_FIELDS_ONLY, null, users.first())
                } else {
                    val perUser = ArrayList<ShortcutResult>()
                    for (handle in users) {
                        perUser.addAll(monitor.getShortcutsFor(monitor.queryFlags or LauncherApps.ShortcutQuery.FLAG_GET_KEY_FIELDS_ONLY, null, handle))
                    }
                    perUser
                }
                // A mutable copy, because matched entries are removed from it below.
                val queryResults = ArrayList(systemShortcuts)

                for (stored in currentShortcuts) {
                    var match = -1
                    // matchIndex tracks system's position; only the first match per stored shortcut
                    // counts.
                    var matchIndex = 0
                    for (system in queryResults) {
                        if (stored.packageName() != system.packageName()) {
                            matchIndex++
                            continue
                        }
                        if (stored.id() != system.id()) {
                            matchIndex++
                            continue
                        }
                        if (stored.userId() != system.userId()) {
                            matchIndex++
                            continue
                        }
                        match = matchIndex

                        // A match with equal flags adds nothing; differing flags record the system
                        // version.
                        if (stored.flags() != system.flags()) {
                            allShortcuts.add(system)
                        }

                        break
                    }
                    if (match >= 0) {
                        // Removing after the inner loop keeps the list unchanged while it is
                        // iterated; a match at index 2 removes only that entry.
                        queryResults.removeAt(match)
                    } else {
                        allShortcuts.add(stored)
                    }
                }

                if (queryResults.isNotEmpty()) {
                    allShortcuts.addAll(queryResults)
                }

                for (result in allShortcuts) {
                    changes.add(ShortcutKey(result.id(), result.userId()))
                }
                changes
            }
            // The update task is created only when at least one key changed.
            if (changes.isNotEmpty()) {
                ShortcutUpdateTask(
                        controller.host,
                        controller.shortcutRepo,
                        changes,
                        false,
                        true
                )
            }
        }
    }


}
