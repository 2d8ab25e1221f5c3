package app.launcher

/** Orders usage items most used first, then by label. */
class UsageComparator : Comparator<UsageTracker.UsageItem> {
    override fun compare(a: UsageTracker.UsageItem, b: UsageTracker.UsageItem): Int =
        if (a.priority != b.priority) b.priority.compareTo(a.priority) else a.label.compareTo(b.label)
}
