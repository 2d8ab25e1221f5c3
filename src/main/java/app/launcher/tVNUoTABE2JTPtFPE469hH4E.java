package app.launcher;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;

/** Kotlin's SuspendLambda under the names the icon loader's coroutine overrides: create and invokeSuspend. */
public abstract class tVNUoTABE2JTPtFPE469hH4E extends SuspendLambda implements TolfQ99xANBbY7aRZmaDDT8a6e4<Object> {
    public tVNUoTABE2JTPtFPE469hH4E(int arity, Continuation completion) {
        super(arity, completion);
    }

    public abstract TolfQ99xANBbY7aRZmaDDT8a6e4 T7vgqbWsOkXirxjAtfc9u0(TolfQ99xANBbY7aRZmaDDT8a6e4<?> completion);

    public abstract Object yYKxv38e1qQzvlnt6PrLm6K(Object result);

    @Override
    public Continuation create(Continuation completion) {
        return T7vgqbWsOkXirxjAtfc9u0((TolfQ99xANBbY7aRZmaDDT8a6e4<?>) completion);
    }

    @Override
    public Object invokeSuspend(Object result) {
        return yYKxv38e1qQzvlnt6PrLm6K(result);
    }
}
