package app.launcher;

import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

/** Class keys of the DI module: a Java class as the Kotlin class that definitions are keyed by. */
public final class vJBwiTd3NmuMA2omd0Q {
    private vJBwiTd3NmuMA2omd0Q() {
    }

    public static KClass Y99KmYmxAXsPEV(Class<?> type) {
        return Reflection.getOrCreateKotlinClass(type);
    }
}
