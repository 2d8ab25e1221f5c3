/*
 * Checks the sort form LabelTruncator makes: leading spaces and symbols go, accents are dropped
 * when the flag is false and kept when true, and digits count as content.
 */
package app.launcher;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import dralalio.launcher.core.LauncherApplication;

@RunWith(RobolectricTestRunner.class)
public class LabelTruncatorTest {
    private final LabelTruncator truncator =
            new LabelTruncator(LauncherApplication.getAppComponent(RuntimeEnvironment.getApplication()));

    @Test
    public void sortFormDropsAccentsAndLeadingSymbols() {
        assertEquals("Email", truncator.truncate("  «Émail", false));
        assertEquals("Émail", truncator.truncate("«Émail", true));
        assertEquals("2048", truncator.truncate("#2048", false));
    }

    @Test
    public void labelsWithoutLettersStayWhole() {
        // A label of nothing but symbols is trimmed of spaces but keeps its symbols.
        assertEquals("++", truncator.truncate(" ++ ", false));
    }
}
