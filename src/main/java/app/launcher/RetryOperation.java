package app.launcher;

/** An operation that AppUtilsKt.followRedirects runs again for each redirect. */
public interface RetryOperation<TInput, TResult, TException extends Throwable> {
    TResult execute(TInput input);
}
