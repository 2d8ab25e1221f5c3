package app.launcher

import android.os.Bundle

/** Reports measured values (e.g. a widget's width percentage and height in dp) as analytics events. */
class StatsTracker(private val analytics: Analytics) {
    fun report(key: StatsKey, vararg values: Int) =
        analytics.logEvent(key.name.lowercase(), Bundle().apply { putIntArray("values", values) })
}
