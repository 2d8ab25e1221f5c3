package app.launcher;

/** The retry policy handed to AppUtilsKt.followRedirects next to its operation. */
public interface RetryCallback<TInput, TResult> {
}
