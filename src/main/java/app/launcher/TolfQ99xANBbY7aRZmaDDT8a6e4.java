package app.launcher;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

/** A continuation under the name the icon loader's coroutine uses; tCQK7PMhn3GciV reads its context. */
public interface TolfQ99xANBbY7aRZmaDDT8a6e4<T> extends Continuation<T> {
    default CoroutineContext tCQK7PMhn3GciV() {
        return getContext();
    }
}
