package app.launcher;

import android.content.res.Resources;

/** The scale of chains measured in dp: the display density. */
public final class ChainScale {
    private ChainScale() {
    }

    public static float getDefaultScale() {
        return Resources.getSystem().getDisplayMetrics().density;
    }
}
