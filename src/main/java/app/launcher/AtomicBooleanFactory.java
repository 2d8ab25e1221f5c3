/*
 * Supplies a new AtomicBoolean each time it is invoked, as a zero-argument Kotlin function; the
 * shared INSTANCE is handed to LazyKt.lazy, so a flag is created only on first access.
 */
package app.launcher;

import java.util.concurrent.atomic.AtomicBoolean;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class AtomicBooleanFactory extends Lambda implements Function0 {
    public static final AtomicBooleanFactory INSTANCE = new AtomicBooleanFactory();

    public AtomicBooleanFactory() {
        super(0);
    }

    @Override
    public Object invoke() {
        return new AtomicBoolean();
    }
}
