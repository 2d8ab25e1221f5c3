package app.launcher

/** The measured values StatsTracker reports. */
enum class StatsKey { WIDGET_SIZE }
