package app.launcher

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** Records each launch of an item in the usage table, whose rows UsageUpdater weighs. */
class UsageTracker {
    fun onItemLaunched(component: AppComponent, item: LauncherItem, event: BaseItem2?) {
        val record = LaunchRecord().apply {
            key = item.key
            packageName = item.section.packageName
            className = item.componentName
            time = System.currentTimeMillis()
        }
        component.launch(Dispatchers.IO) { component.database.usage().insert(record) }
    }
}
