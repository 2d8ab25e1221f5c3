package app.launcher;

import android.os.Build;

/** Platform levels: messaging-style messages (API 24) and the components of API 33. */
public final class TiramisuCompat {
    public static final boolean supportsMessages = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    public static final boolean useModernComponents = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
}
