package app.launcher

/** The module's Analytics: the component's. */
object AnalyticsProvider : ComponentPart({ it.analytics })
