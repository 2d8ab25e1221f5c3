/*
 * Ranks apps and custom items by how much they were launched in the last 30 days and publishes the
 * ranking to the repository's most-used list. refreshUsage does the work: it snapshots the app
 * model, weighs each launch record by its age, keeps items above a share of the total, drops
 * pinned items and writes the stats back to the database. The construction step registers the
 * updater for ticks and home-list changes. A tick runs a refresh once two hours have passed since
 * the last one, and an external home-list change runs one at once.
 */
package app.launcher

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class UsageUpdater(val launcher: AppComponent) : HomeListsListener(intArrayOf(9)), LauncherObserver {
    var lastUpdateTime: Long = 0
    /** The last run's much-used threshold in priority units (128 per weight unit), for the usage dump. */
    @Volatile var usageThreshold = 0

    init {
        val lifecycleCallbacks = launcher.app.homeCallbacks
        // Only the lifecycle observers are checked for duplicates, so a second instance adds a
        // second repository listener.
        if (!lifecycleCallbacks.observers.contains(this)) {
            lifecycleCallbacks.observers.add(this)
        }
        launcher.repository.listeners.add(this)
    }

    fun refreshUsage() {
        // The time is stamped before the coroutine starts, so ticks during a long refresh do not
        // start another one.
        lastUpdateTime = System.currentTimeMillis()

        launcher.launch {
            val holder = UsageStatsHolder(launcher)
            val result = withContext(Dispatchers.IO) {
                val database = holder.launcher.database
                val usageTable = database.usage()
                val appModel = holder.launcher.appModel
                // The copy is taken under the model's lock, so later changes to the app array
                // don't affect this pass. The array index is the subId used by type-0 records.
                val cachedApps = synchronized(appModel) { appModel.apps!!.copyOf() }
                val appsList = Array(cachedApps.size) { i ->
                    cachedApps[i]?.let { holder.ItemStats(it) }
                }
                val cachedCustomItems = appModel.customItems()
                val customsList = cachedCustomItems.map { holder.ItemStats(it) }

                // Only launches from the last 30 days are counted
                val currentTime = System.currentTimeMillis()
                holder.startTime = currentTime - 2592000000L
                usageTable.between(holder.startTime, currentTime).forEach { record ->
                    val id = record.key.subId
                    val stats = when (record.key.type) {
                        // A record whose id lies past the snapshot's end is skipped.
                        0 -> if (id < appsList.size) appsList[id] else null
                        2 -> customsList.firstOrNull {
                            it.item.key.subId == id
                        }
                        else -> null
                    } ?: return@forEach
                    // A launch counts only at or after the nextTime set by the last counted launch
                    // of the same item.
                    if (record.time >= stats.nextTime) {
                        // The weight depends on where in the period the launch happened
                        val weights = holder.weightCurve.values
                        // The launch's position in the 30-day window picks a curve slot. For
                        // example, with 32 slots, a launch 15 days in gives 0.5 × 32 = 16.
                        val index = ((record.time - holder.startTime).toDouble() / 2592000000L * weights.size).toInt()
                        // An index of 32 or more gets weight 1.0.
                        val weight = (if (index < 32) weights[index] else 1.0).toFloat()
                        stats.weight += weight
                        holder.total += weight
                        stats.launchCount++
                        // Launches within the next 10 minutes are not counted again
                        stats.nextTime = record.time + 600000L
                    }
                }

                val relevant = mutableListOf<UsageStatsHolder.ItemStats>()
                // With a total of 100, the threshold is 3.5 and usageThreshold is 448.
                holder.threshold = holder.total * 0.035f
                usageThreshold = (holder.threshold * 128).toInt()
                appsList.forEach {
                    if (it == null) return@forEach
                    it.normalize()
                    if (holder.isRelevant(it)) {
                        relevant += it
                    }
                }
                customsList.forEach {
                    it.normalize()
                    if (holder.isRelevant(it)) {
                        relevant += it
                    }
                }
                relevant.sortWith(compareByDescending { it.weight })

                // The list is copied so that pinned items and the current button and swipe actions
                // can be removed while the weight order is kept.
                val unpinnedItems = relevant.mapTo(ArrayList()) { it.item }.apply {
                    removeAll(holder.launcher.repository.favourites.items)
                    removeAll(listOfNotNull(holder.launcher.repository.buttonAction.current(), holder.launcher.repository.swipeAction.current()))
                }
                // A failed stats write is only logged, and the ranking is still published.
                try {
                    database.dao().update(appsList)
                } catch (e: Exception) {
                    Logger.log(e)
                }
                UsageStatsHolder.Result(unpinnedItems, (holder.total * 128).toInt())
            }
            // These steps run after withContext returns, back in the launcher's coroutine context.
            val editor = launcher.preferences.edit()
            editor.putInt("dralalio.launcher.key.HIGH_USAGE_COUNT_v2", result.highUsageCount)
            editor.apply()

            launcher.repository.mostUsed.set(result.items)
        }
    }

    override fun onTick(time: Long) {
        // lastUpdateTime starts at 0, so the first tick always triggers a refresh.
        if ((time - lastUpdateTime) >= UPDATE_INTERVAL) {
            refreshUsage()
        }
    }

    override fun onStop() {
    }

    override fun onHomeItemsChanged(
        diff: ListState,
        added: List<LauncherItem>,
        removed: List<LauncherItem>,
        externalAdded: Collection<LauncherItem>,
        externalRemoved: Collection<LauncherItem>,
        hasInvalidStates: Boolean
    ) {
        // Changes made inside the home lists alone do not trigger a refresh.
        if (externalAdded.isNotEmpty() || externalRemoved.isNotEmpty()) {
            refreshUsage()
        }
    }

    companion object {
        // 2 hours
        private const val UPDATE_INTERVAL = 7200000L
    }
}
