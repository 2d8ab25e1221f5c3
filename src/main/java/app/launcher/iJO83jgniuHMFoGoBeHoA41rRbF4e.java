package app.launcher;

import kotlin.Unit;

/** The name under which lambdas return Kotlin's Unit. */
public final class iJO83jgniuHMFoGoBeHoA41rRbF4e {
    public static final Unit Y99KmYmxAXsPEV = Unit.INSTANCE;

    private iJO83jgniuHMFoGoBeHoA41rRbF4e() {
    }
}
