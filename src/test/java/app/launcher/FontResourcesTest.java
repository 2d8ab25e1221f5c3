/*
 * Checks that each bundled font resource resolves through FontResolver to a non-null font, and
 * that toDisplayName turns file names into spaced labels.
 */
package app.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import dralalio.launcher.R;

/** The bundled fonts the default and the pro font sets are built from load, and font file names read as labels. */
@RunWith(RobolectricTestRunner.class)
public class FontResourcesTest {
    @Test
    public void bundledFontsLoad() {
        Context context = RuntimeEnvironment.getApplication();
        int[] fonts = {R.font.work_sans, R.font.work_sans_medium, R.font.josefin_sans, R.font.josefin_sans_regular,
                R.font.josefin_sans_bold, R.font.josefin_sans_light};
        for (int font : fonts) assertNotNull(FontResolver.INSTANCE.getFont(context, font));
    }

    @Test
    public void fontFileNamesReadAsLabels() {
        // With true, "my_font-bold" has both _ and - turned into spaces and its first letter
        // capitalised; with false, "ic_launcher" only loses its underscore.
        assertEquals("My font bold", DisplayNameKt.toDisplayName("my_font-bold", true).toString());
        assertEquals("ic launcher", DisplayNameKt.toDisplayName("ic_launcher", false).toString());
    }
}
