/*
 * A predicate over WidgetTile objects: it yields Boolean true when a tile's widget id equals the
 * id given at construction, and throws ClassCastException for any other argument type.
 */
package app.launcher;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class IdMatchPredicate extends Lambda implements Function1 {
    public final int targetId;

    public IdMatchPredicate(int targetId) {
        super(1);
        this.targetId = targetId;
    }

    @Override
    public Object invoke(Object tile) {
        return Boolean.valueOf(((WidgetTile) tile).getWidgetId() == this.targetId);
    }
}
