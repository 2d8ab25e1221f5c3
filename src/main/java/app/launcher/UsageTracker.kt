package app.launcher

import android.content.ComponentName
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** Records each launch of an item in the usage table (UsageUpdater weighs them) and lists the apps by usage. */
class UsageTracker(private val component: AppComponent) {
    /** An app's label and its usage priority (UsageStatsHolder's weight, 128 per unit). */
    class UsageItem(@JvmField val label: String, @JvmField val priority: Int)

    fun onItemLaunched(@Suppress("UNUSED_PARAMETER") host: AppComponent, item: LauncherItem, @Suppress("UNUSED_PARAMETER") source: BaseItem?) {
        // An app item records its activity; other items the component their name holds.
        val name = (item as? EditableDetailsItem)?.appInfo?.component ?: ComponentName.unflattenFromString(item.componentName)
        val record = LaunchRecord().apply {
            key = item.key
            packageName = name?.packageName ?: item.section.id
            className = name?.className ?: item.componentName
            time = System.currentTimeMillis()
        }
        component.launch(Dispatchers.IO) { component.database.usage().insert(record) }
    }

    fun getUsageItems(): List<UsageItem> = component.appModel.getAllItems().map { UsageItem(it.label, it.getPriority()) }
}
