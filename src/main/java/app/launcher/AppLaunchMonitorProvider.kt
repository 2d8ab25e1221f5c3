/*
 * Supplies the component's appLaunchMonitor as a module part.
 */
package app.launcher

object AppLaunchMonitorProvider : ComponentPart({ it.appLaunchMonitor })
