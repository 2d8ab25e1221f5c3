package app.launcher

/** The home header's measures: [contentHeight] is the px from the top of its first shown row (agenda, or clock and weather) to its bottom. */
class HeaderMetrics {
    @JvmField var contentHeight = 0
}
