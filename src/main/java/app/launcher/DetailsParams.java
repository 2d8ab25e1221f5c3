package app.launcher;

/** What an app item is built from: one row of the apps table, under the names EditableDetailsItem reads. */
public final class DetailsParams {
    public final String packageName;
    /** The user's serial number. */
    public final long sourceId;
    public final long userHandle;
    /** The item's id among the apps (UsageEvent.subId). */
    public final int usageKey;
    public final String titleComparator;
    /** The label's sort form. */
    public final String launchContext;
    public final int smartSortComparator;
    public final int itemScope;
    public final int sequenceNumber;
    /** The activity's class name. */
    public final String viewType;
    public final int editFlags;
    public final byte[] iconBytes;
    public final long category;

    public DetailsParams(LookupResult lookup) {
        packageName = lookup.packageName;
        sourceId = lookup.userSerial;
        userHandle = lookup.userSerial;
        usageKey = lookup.sortKey;
        titleComparator = lookup.label != null ? lookup.label : "";
        launchContext = lookup.normalizedLabel != null ? lookup.normalizedLabel : titleComparator;
        smartSortComparator = 0;
        itemScope = lookup.priority;
        sequenceNumber = lookup.launchCount;
        viewType = lookup.className;
        editFlags = lookup.flags;
        iconBytes = lookup.iconBytes;
        category = lookup.category;
    }
}
