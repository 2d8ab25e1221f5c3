package app.launcher;

import kotlin.jvm.functions.Function2;

/** Two-argument function under the name the providers and toggles implement; invoke runs it. */
public interface PV6qcMUBT0sCSjHVqjuFBiXf5 extends Function2 {
    Object YFKrJmoVnooac(Object p1, Object p2);

    @Override
    default Object invoke(Object p1, Object p2) {
        return YFKrJmoVnooac(p1, p2);
    }
}
