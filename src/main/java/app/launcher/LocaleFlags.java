package app.launcher;

import android.os.Build;

/** What the platform's locale configuration offers. */
public final class LocaleFlags {
    /** A configuration holds a list of locales from API 24 on. */
    public static final boolean supportsLocaleList = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;

    private LocaleFlags() {
    }
}
