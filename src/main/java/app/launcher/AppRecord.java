package app.launcher;

/** One licence record of the licence service (LicenceStore): a valid one carries a name of 32 or more characters. */
public final class AppRecord {
    public final String packageName;

    public AppRecord(String packageName) {
        this.packageName = packageName;
    }
}
