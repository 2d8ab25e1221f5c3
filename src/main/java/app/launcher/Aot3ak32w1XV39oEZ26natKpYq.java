package app.launcher;

import kotlin.ResultKt;

/** Kotlin's Result check under the name the coroutines call: rethrows a failed result. */
public final class Aot3ak32w1XV39oEZ26natKpYq {
    private Aot3ak32w1XV39oEZ26natKpYq() {
    }

    public static void J1k1bjpCCnXA7ma(Object result) {
        ResultKt.throwOnFailure(result);
    }
}
