package app.launcher

import android.os.UserHandle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * On creation, compares the stored shortcuts with those the system reports
 * and hands any differences to a [ShortcutUpdateTask].
 */
class ShortcutSyncer(
        val context: AppComponent,
        val shortcutRepository: PinnedShortcutController,
        val shortcutBuilder: LauncherAppsMonitor
) {

    init {
        context.launch {
            val changes = withContext(Dispatchers.IO) {
                val store = context.database.shortcutDao()

                val changes = ChangeBatch<ShortcutKey>()

                val allShortcuts = ArrayList<ShortcutResult>()

                val currentShortcuts = ArrayList(store.currentShortcuts())

                // Query the system shortcuts of every user profile
                val users: List<UserHandle> = shortcutBuilder.host.userCache.getUserProfiles()
                val systemShortcuts = if (users.size == 1) {
                    shortcutBuilder.getShortcutsFor(shortcutBuilder.queryFlags or 4, null, users.first())
                } else {
                    val perUser = ArrayList<ShortcutResult>()
                    for (handle in users) {
                        perUser.addAll(shortcutBuilder.getShortcutsFor(shortcutBuilder.queryFlags or 4, null, handle))
                    }
                    perUser
                }
                // Mutable copy, so matched entries can be removed and only system-only shortcuts
                // remain.
                val queryResults = ArrayList(systemShortcuts)

                for (i in currentShortcuts) {
                    var match = -1
                    // matchIndex tracks j's position; only the first match per stored shortcut
                    // counts.
                    var matchIndex = 0
                    for (j in queryResults) {
                        if (i.packageName() != j.packageName()) {
                            matchIndex++
                            continue
                        }
                        if (i.id() != j.id()) {
                            matchIndex++
                            continue
                        }
                        if (i.userId() != j.userId()) {
                            matchIndex++
                            continue
                        }
                        match = matchIndex

                        // A matched pair with differing flags records the system version.
                        if (i.flags() != j.flags()) {
                            allShortcuts.add(j)
                        }

                        break
                    }
                    // For example, stored A and B with system B' (new flags) and C gives A, B', C.
                    if (match >= 0) {
                        queryResults.removeAt(match)
                    } else {
                        // A stored shortcut that the system no longer reports is recorded as
                        // changed.
                        allShortcuts.add(i)
                    }
                }

                if (queryResults.isNotEmpty()) {
                    allShortcuts.addAll(queryResults)
                }

                for (result in allShortcuts) {
                    // Keys carry only id and user, not package name.
                    changes.add(ShortcutKey(result.id(), result.userId()))
                }
                changes
            }
            // No update task is created when nothing differs.
            if (changes.isNotEmpty()) {
                ShortcutUpdateTask(
                        shortcutRepository.host,
                        shortcutRepository.shortcutRepo,
                        changes,
                        false,
                        true
                )
            }
        }
    }


}
