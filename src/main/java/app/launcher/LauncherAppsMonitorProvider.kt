package app.launcher

/** The module's LauncherAppsMonitor: the component's. */
object LauncherAppsMonitorProvider : ComponentPart({ it.launcherAppsMonitor })
