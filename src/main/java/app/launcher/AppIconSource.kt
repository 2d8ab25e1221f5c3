package app.launcher

import android.content.pm.LauncherActivityInfo

/** Renders an app activity's icon (the icon pack's, unless restricted) at the chosen size and shape into the PNG bytes the apps table stores. */
class AppIconSource(private val host: AppComponent) {
    private val renderer = host.iconShapeManager.createIconRenderer()

    /** Null when the activity has no icon; the holder's key names the pack the icon came from. */
    fun load(activityInfo: LauncherActivityInfo, entity: LookupResult, config: IconPack?, payload: IconPayload?, restricted: Boolean): StoredIcon? {
        val packIcon = if (restricted) null else config?.getIcon(activityInfo.componentName)
        val icon = packIcon ?: activityInfo.getIcon(renderer.density) ?: return null
        return StoredIcon(renderer.render(icon, activityInfo.user, true, true)).also { it.key = if (packIcon != null) config?.profileKey else null }
    }
}
