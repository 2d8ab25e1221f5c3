/*
 * Flag source that always reports support and reads the app-info-modified setting from a flag
 * whose default is false.
 */
package app.launcher;

public final class MeasurementFlags implements FlagSource {
    public static final Flag<Boolean> useAppInfoModified = new FlagFactory(PackageResolver.of("com.google.android.gms.measurement")).define("measurement.service.use_appinfo_modified", false);

    @Override
    public final boolean isSupported() {
        return true;
    }

    @Override
    public final boolean isAppInfoModified() {
        return useAppInfoModified.getValue().booleanValue();
    }
}
