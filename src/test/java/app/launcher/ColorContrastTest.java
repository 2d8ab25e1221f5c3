/*
 * Checks ColorUtils.ensureContrast against the WCAG contrast ratio the androidx helper computes,
 * always with a target of 4.5.
 */
package app.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The contrast rule the shortcut and notification icons colour their glyphs by. */
@RunWith(RobolectricTestRunner.class)
public class ColorContrastTest {
    private static double contrast(int a, int b) {
        return androidx.core.graphics.ColorUtils.calculateContrast(a, b);
    }

    @Test
    public void keepsAColourThatAlreadyContrasts() {
        // Black on white has a ratio of 21, already above 4.5, so the colour comes back unchanged.
        assertEquals(0xFF000000, ColorUtils.INSTANCE.ensureContrast(0xFF000000, 0xFFFFFFFF, false, 4.5));
    }

    @Test
    public void movesALowContrastColourAwayFromItsBackground() {
        int grey = 0xFFB0B0B0;
        // This grey on white is near 2.2:1, and the result must reach 4.5 but stay below 4.7, so
        // it moves only about as far as needed.
        int onWhite = ColorUtils.INSTANCE.ensureContrast(grey, 0xFFFFFFFF, false, 4.5);
        assertTrue(contrast(onWhite, 0xFFFFFFFF) >= 4.5);
        assertTrue(contrast(onWhite, 0xFFFFFFFF) < 4.7);
        // The third argument is true with the black background, and this dark grey on black is
        // near 2:1 before adjusting.
        int onBlack = ColorUtils.INSTANCE.ensureContrast(0xFF404040, 0xFF000000, true, 4.5);
        assertTrue(contrast(onBlack, 0xFF000000) >= 4.5);
    }
}
