/*
 * A shared no-argument function used as a lazy initializer; AppEntityLoader passes INSTANCE to
 * LazyKt.lazy, and each invoke builds a new ExclusionSet.
 */
package app.launcher;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class FilterSetFactory extends Lambda implements Function0 {
    public static final FilterSetFactory INSTANCE = new FilterSetFactory();

    public FilterSetFactory() {
        super(0);
    }

    @Override
    public Object invoke() {
        return new ExclusionSet();
    }
}
