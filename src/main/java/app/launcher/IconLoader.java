package app.launcher;

import android.graphics.drawable.Drawable;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;

// Loads the icon drawable and wraps it scaled to two thirds.
public final class IconLoader extends SuspendLambda implements Function1<Object, Object> {
    /**
     * Nothing in this class changes host or iconRes, so a copy made by create
     * loads the same icon.
     */
    public final SettingsLauncher host;
    public final int iconRes;

    public IconLoader(SettingsLauncher host, int iconRes, Continuation continuation) {
        super(1, continuation);
        this.host = host;
        this.iconRes = iconRes;
    }

    @Override
    public final Continuation<Unit> create(Continuation<?> completion) {
        // Builds a fresh instance bound to the given completion and carrying over host and
        // iconRes.
        return (Continuation) new IconLoader(this.host, this.iconRes, completion);
    }

    @Override
    public final Object invoke(Object completion) {
        Drawable drawable;
        Continuation continuation = (Continuation) completion;
        // The completion may be null here, so it is checked before getContext is called.
        if (continuation != null) {
            continuation.getContext();
        }
        ResultKt.throwOnFailure(Unit.INSTANCE);
        // Context.getDrawable throws Resources.NotFoundException if iconRes is not a valid
        // drawable id.
        drawable = this.host.context.getDrawable(this.iconRes);
        return new ScaledDrawable(drawable, 0.6666667f);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // This path must use the same 0.6666667f factor as invoke so both return the same
        // icon size.
        Drawable drawable = this.host.context.getDrawable(this.iconRes);
        return new ScaledDrawable(drawable, 0.6666667f);
    }
}
