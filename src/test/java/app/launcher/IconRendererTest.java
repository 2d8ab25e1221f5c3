/*
 * Renders through IconRenderer after setting the icon shape preference, using Robolectric's native
 * graphics so the bitmap's pixels are really drawn and can be read back.
 */
package app.launcher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import dralalio.launcher.core.LauncherApplication;

/** Adaptive icons are cut to the chosen shape at the chosen size; other icons fill the square. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IconRendererTest {
    @Test
    public void circleShapeCutsTheCornersOfAdaptiveIcons() {
        Context context = RuntimeEnvironment.getApplication();
        AppComponent host = LauncherApplication.getAppComponent(context);
        // Shape 2 is stored first; setIconShape then reads it, and the idle runs what it posted to
        // the main looper.
        host.preferences.edit().putInt("dralalio.launcher.key.ICON_SHAPE", 2).commit();
        AdaptiveIconShapeManager manager = new AdaptiveIconShapeManager(context, host.preferences, host);
        manager.setIconShape(host, false);
        shadowOf(Looper.getMainLooper()).idle();
        // 480 and 100 are the density and the icon size in pixels; 480 is the density
        // computeIconDensity picks for 100 px.
        IconRenderer renderer = new IconRenderer(context, manager, host, 480, 100);

        AdaptiveIconDrawable adaptive = new AdaptiveIconDrawable(new ColorDrawable(Color.BLUE), new ColorDrawable(Color.TRANSPARENT));
        Bitmap shaped = renderer.render(adaptive, null, true, false);
        assertEquals(100, shaped.getWidth());
        // Pixel (3, 3) lies in a corner outside the circle, so it must be fully transparent, while
        // the centre shows the blue background layer.
        assertEquals(0, Color.alpha(shaped.getPixel(3, 3)));
        assertEquals(Color.BLUE, shaped.getPixel(50, 50));

        Bitmap plain = renderer.render(new ColorDrawable(Color.BLUE), null, true, false);
        // A non-adaptive drawable fills the whole square, so the same corner pixel stays blue.
        assertEquals(Color.BLUE, plain.getPixel(3, 3));
    }
}
