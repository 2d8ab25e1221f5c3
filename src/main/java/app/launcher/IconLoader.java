package app.launcher;

import android.graphics.drawable.Drawable;

import kotlin.ResultKt;
import app.launcher.TolfQ99xANBbY7aRZmaDDT8a6e4;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import app.launcher.tVNUoTABE2JTPtFPE469hH4E;
import app.launcher.v7WkilhrWIYRERUJRgK;

// Loads the icon drawable and wraps it scaled to two thirds.
public final class IconLoader extends tVNUoTABE2JTPtFPE469hH4E implements Function1<Object, Object> {
    /**
     * Nothing in this class changes host or iconRes, so a copy made by T7vgqbWsOkXirxjAtfc9u0
     * loads the same icon.
     */
    public final SettingsLauncher host;
    public final int iconRes;

    public IconLoader(SettingsLauncher host, int iconRes, TolfQ99xANBbY7aRZmaDDT8a6e4 continuation) {
        super(1, continuation);
        this.host = host;
        this.iconRes = iconRes;
    }

    @Override
    public final TolfQ99xANBbY7aRZmaDDT8a6e4<Unit> T7vgqbWsOkXirxjAtfc9u0(TolfQ99xANBbY7aRZmaDDT8a6e4<?> completion) {
        // Builds a fresh instance bound to the given completion and carrying over host and
        // iconRes.
        return (TolfQ99xANBbY7aRZmaDDT8a6e4) new IconLoader(this.host, this.iconRes, completion);
    }

    @Override
    public final Object invoke(Object completion) {
        Drawable drawable;
        TolfQ99xANBbY7aRZmaDDT8a6e4 continuation = (TolfQ99xANBbY7aRZmaDDT8a6e4) completion;
        // The completion may be null here, so it is checked before tCQK7PMhn3GciV is called.
        if (continuation != null) {
            continuation.tCQK7PMhn3GciV();
        }
        ResultKt.throwOnFailure(Unit.INSTANCE);
        Object suspended = v7WkilhrWIYRERUJRgK.Y99KmYmxAXsPEV;
        // Context.getDrawable throws Resources.NotFoundException if iconRes is not a valid
        // drawable id.
        drawable = this.host.context.getDrawable(this.iconRes);
        return new ScaledDrawable(drawable, 0.6666667f);
    }

    @Override
    public final Object yYKxv38e1qQzvlnt6PrLm6K(Object result) {
        ResultKt.throwOnFailure(result);
        Object suspended = v7WkilhrWIYRERUJRgK.Y99KmYmxAXsPEV;
        // This path must use the same 0.6666667f factor as invoke so both return the same
        // icon size.
        Drawable drawable = this.host.context.getDrawable(this.iconRes);
        return new ScaledDrawable(drawable, 0.6666667f);
    }
}
