package app.launcher;

/** What an app item is built from: one row of the apps table, under the names EditableDetailsItem reads. */
public final class DetailsParams {
    public final String packageName;
    /** The user's serial number. */
    public final long userSerial;
    public final long userHandle;
    /** The item's id among the apps (ItemKey.subId). */
    public final int usageKey;
    public final String label;
    /** The label's sort form. */
    public final String normalizedLabel;
    public final int labelResId;
    public final int priority;
    public final int launchCount;
    /** The activity's class name. */
    public final String className;
    public final int editFlags;
    public final byte[] iconBytes;
    public final long category;

    public DetailsParams(LookupResult lookup) {
        packageName = lookup.packageName;
        userSerial = lookup.userSerial;
        userHandle = lookup.userSerial;
        usageKey = lookup.sortKey;
        label = lookup.label != null ? lookup.label : "";
        normalizedLabel = lookup.normalizedLabel != null ? lookup.normalizedLabel : label;
        labelResId = 0;
        priority = lookup.priority;
        launchCount = lookup.launchCount;
        className = lookup.className;
        editFlags = lookup.flags;
        iconBytes = lookup.iconBytes;
        category = lookup.category;
    }
}
