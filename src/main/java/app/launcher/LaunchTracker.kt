package app.launcher

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** Counts the launches of items and writes each to the usage table, which the most-used list weighs. */
class LaunchTracker {
    fun onLaunch(host: AppComponent, item: LauncherItem, source: BaseItem2?) {
        item.useCount.incrementAndGet()
        val record = LaunchRecord().apply {
            key = item.key
            time = System.currentTimeMillis()
            (item as? EditableDetailsItem)?.appInfo?.let { packageName = it.packageName(); className = it.className() }
        }
        host.launch(Dispatchers.IO) { host.database.usage().insert(record) }
    }
}
