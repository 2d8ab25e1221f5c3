package app.launcher;

/** Told the outcome of a remote config fetch. */
public interface FetchCallback {
    Object onComplete(RemoteFetchResult fetchResult);
}
