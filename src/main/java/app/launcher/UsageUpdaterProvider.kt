package app.launcher

/** The module's UsageUpdater: the component's. */
object UsageUpdaterProvider : ComponentPart({ it.usageUpdater })
