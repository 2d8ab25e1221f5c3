package app.launcher;

/** A moment and the time zone it was taken in. */
public interface TimestampHolder {
    String getZoneId();

    long getTimestampMillis();
}
