package app.launcher;

import android.graphics.drawable.Drawable;
import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/** A prompt card of the home list: its text, button, icon and the button's action, built for one request ([Config]). */
public class PromptInfo {
    public final Config owner;
    public final int titleRes;
    public final CharSequence title;
    public final int buttonRes;
    public final CharSequence buttonText;
    public final int iconRes;
    public final Drawable icon;
    public final Function2<? super PromptInfo, ? super View, Unit> onClick;

    /**
     * The texts and icon are given as resources or as values; flags and defaults (the mask of
     * arguments left at their defaults, e.g. 212 for title, buttonText, icon and flags) are what
     * the callers pass and change nothing here.
     */
    public PromptInfo(Config owner, int titleRes, CharSequence title, int buttonRes, CharSequence buttonText,
            int iconRes, Drawable icon, int flags, Function2<? super PromptInfo, ? super View, Unit> onClick, int defaults) {
        this.owner = owner;
        this.titleRes = titleRes;
        this.title = title;
        this.buttonRes = buttonRes;
        this.buttonText = buttonText;
        this.iconRes = iconRes;
        this.icon = icon;
        this.onClick = onClick;
    }

    /** What a card is built for: the component its actions run in. */
    public static class Config {
        public final AppComponent component;

        public Config(AppComponent component) {
            this.component = component;
        }
    }
}
