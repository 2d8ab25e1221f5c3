/*
 * Companion holding static language tests on a Locale. Each test returns true only for a non-null
 * locale whose language code is "zh" or "ja" respectively.
 */
package app.launcher;

import java.util.Locale;
import java.util.Objects;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class LocaleChecks {
    public static final LocaleChecker Companion = new LocaleChecker(null);

    public static final class LocaleChecker {
        public LocaleChecker(final DefaultConstructorMarker defaultConstructorMarker) {
        }

        public static final boolean isChinese(final LocaleChecker localeChecks, final Locale locale) {
            // The companion argument is only null-checked. A null locale returns false instead of
            // throwing.
            Objects.requireNonNull(localeChecks);
            return locale != null && ObjectUtils.equal("zh", locale.getLanguage());
        }

        public static final boolean isJapanese(final LocaleChecker localeChecks, final Locale locale) {
            Objects.requireNonNull(localeChecks);
            return locale != null && ObjectUtils.equal("ja", locale.getLanguage());
        }
    }
}
