package app.launcher

/**
 * One usage count over a period: each item's launches, weighted by [weightCurve] by when in the
 * period they happened (later ones weigh more); an item counts as much used from [threshold] on.
 */
class UsageStatsHolder(@JvmField val launcher: AppComponent) {
    @JvmField var startTime = 0L
    @JvmField var total = 0f
    @JvmField var threshold = 0f
    @JvmField val weightCurve = WeightCurve

    /** The weight of a launch in each 32nd of the period, rising linearly to 1 at its end. */
    object WeightCurve {
        @JvmField val values = DoubleArray(32) { (it + 1) / 32.0 }
    }

    inner class ItemStats(@JvmField val item: LauncherItem) {
        @JvmField var weight = 0f
        @JvmField var launchCount = 0
        @JvmField var nextTime = 0L

        /** Stores the weight on the item as its priority (128 per unit), the order SMART_SORT uses, and its launch count. */
        fun normalize() {
            item.priority.set((weight * 128).toInt())
            item.useCount.set(launchCount)
        }
    }

    fun isRelevant(stats: ItemStats) = stats.weight > 0f && stats.weight >= threshold

    class Result(@JvmField val items: List<LauncherItem>, @JvmField val highUsageCount: Int)
}
