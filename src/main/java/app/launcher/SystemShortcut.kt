package app.launcher

import android.content.ComponentName
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.graphics.drawable.Drawable

/** A shortcut the system reports through LauncherApps, read as ShortcutFactory stores it. */
class SystemShortcut(val host: AppComponent, val monitor: LauncherAppsMonitor, val info: ShortcutInfo) : ShortcutResult {
    val serial: Long get() = host.userCache.getSerialNumber(info.userHandle)
    val label: CharSequence? get() = info.longLabel ?: info.shortLabel
    val title: String? get() = info.shortLabel?.toString()
    val packageName: String get() = info.`package`
    val component: ComponentName? get() = info.activity
    val categories: Set<String> get() = info.categories ?: emptySet()
    val intents: Array<Intent> get() = info.intents ?: emptyArray()
    val isPinned: Boolean get() = info.isPinned
    val isEnabled: Boolean get() = info.isEnabled
    val isDeclared: Boolean get() = info.isDeclaredInManifest
    val isDynamic: Boolean get() = info.isDynamic
    // Neither published nor pinned: a shortcut the app only caches, which launchers do not show.
    val isHidden: Boolean get() = !isPinned && !info.isDynamic && !isDeclared
    val lastModified: Long get() = info.lastChangedTimestamp
    val rank: Int get() = info.rank

    /** The shortcut's own icon from LauncherApps; icon packs theme apps only, so [iconPack] is not consulted. */
    fun loadDrawable(iconPack: Any?): Drawable? =
        monitor.launcherApps.getShortcutIconDrawable(info, host.context.resources.displayMetrics.densityDpi)

    override fun packageName(): String = info.`package`
    override fun id(): String = info.id
    override fun userId(): Long = serial
    /** The flag bits ShortcutFactory.fromShortcutInfo stores. */
    override fun flags(): Int = (if (isPinned) 4 else 0) or (if (isEnabled) 0 else 8) or (if (isDeclared) 16 else 0) or
        (if (isDynamic) 2 else 0) or (if (isHidden) 32 else 0)
}
