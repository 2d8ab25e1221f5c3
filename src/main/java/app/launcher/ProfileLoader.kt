/*
 * Either applies a profile for a launch target or lets the user pick one. With addDefault and a
 * target, it looks up the entry keyed by the target's package name, creating it and seeding range
 * 2 when absent. It then posts ApplyEntryTask with the entry and its items to the main handler.
 * Otherwise it builds a choice from each stored entry with a non-empty range 2, adds Default when
 * requested, and shows a picker, or a toast plus refresh. Store and database reads run inside
 * withContext(Dispatchers.IO).
 */
package app.launcher

import android.content.ComponentName
import android.widget.Toast
import dralalio.launcher.R
import dralalio.launcher.ui.HomeActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.UUID

class ProfileLoader(
    private val model: AppLaunchMonitor,
    private val addDefault: Boolean,
    private val target: AppLaunchMonitor.AppTarget?,
    private val activity: HomeActivity
) {
    suspend fun invoke() {
        if (addDefault && target != null) {
            val (entry, items) = withContext(Dispatchers.IO) {
                val profileName = target.packageName
                val entry = model.entryStore.findEntry(profileName)
                    ?: (try {
                        // keep the target's id when it is a valid UUID
                        UUID.fromString(profileName)
                        model.newEvent(profileName)
                    } catch (e: IllegalArgumentException) {
                        // Labelled with the package name too, so findEntry finds it the next time.
                        model.newEvent(profileName)
                    }).also { newEntry ->
                        val timestamp = model.appComponent.profileItems.timestamp
                        // A new entry's range 2 gets one app per target component that has a
                        // last-used record at the current profileItems timestamp. Components
                        // without a record, or whose id maps to no app, are dropped by mapNotNull.
                        model.entryStore.replaceRange(
                            newEntry.id,
                            2,
                            target.componentNames.mapNotNull { name: ComponentName ->
                                model.appComponent.database.usage()
                                    .lastUsed(name.packageName, name.className, timestamp)
                                    ?.let { model.appComponent.profileItems.appById(it.toInt(), false) }
                            }
                        )
                    }

                // The profile's items are read on the IO thread with the lookup; they go to
                // ApplyEntryTask.
                entry to model.appComponent.profileItems.itemsOf(entry.id, false)
            }

            model.appComponent.mainHandler.post(
                ApplyEntryTask(
                    model.appComponent,
                    entry,
                    items
                )
            )
        } else {
            val list =
                withContext(Dispatchers.IO) {
                    try {
                        // Each entry yields at most one Stored choice, and an entry whose range 2
                        // is empty yields none.
                        model.entryStore.getEntries().flatMap { entry ->
                            model.entryStore.queryRange(entry.id, 2)
                                .takeIf { it.isNotEmpty() }
                                ?.let { shortcuts ->
                                    listOf(
                                        ProfileChoice.Stored(
                                            AppLaunchMonitor.Companion.formatComponents(
                                                shortcuts.asSequence()
                                                    .mapNotNull {
                                                        // take(3) keeps the first three labels that resolve,
                                                        // so unresolved shortcuts don't use up slots. The
                                                        // second argument is the count past three: for
                                                        // example, 5 shortcuts give up to 3 labels and 2.
                                                        model.appComponent.profileItems.labelOf(
                                                            it,
                                                            false
                                                        )
                                                    }
                                                    .take(3)
                                                    .toList(),
                                                shortcuts.size - 3
                                            ),
                                            entry
                                        )
                                    )
                                }
                                ?: emptyList()
                        }.let { result ->
                            if (addDefault) {
                                result + ProfileChoice.Default
                            } else {
                                result
                            }
                        }
                    } catch (e: Exception) {
                        // Any failure while building the choices gives an empty list, which leads
                        // to the toast branch below.
                        AppUtilsKt.`logException$default`(e, null, 1)
                        emptyList<ProfileChoice.Stored>()
                    }
                }

            // With addDefault set and no stored choices, the list still holds Default, so the
            // picker opens with that single option.
            if (list.isNotEmpty()) {
                model.mainHandler.post(CloseSearchTask(model.appComponent))
                ProfileChoice.Picker(
                    model.appComponent,
                    addDefault,
                    list
                ).show()
            } else {
                // Reached when no stored entry has shortcuts and addDefault is false, or when
                // building the list failed.
                Toast.makeText(
                    activity,
                    R.string.toast_no_profiles,
                    Toast.LENGTH_SHORT
                ).show()
                model.requestRefresh()
            }
        }
    }
}
