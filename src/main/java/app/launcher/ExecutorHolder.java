package app.launcher;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/** Runs tasks on the main thread (the review flow's result handlers). */
public final class ExecutorHolder {
    public static final Executor mainExecutor = new Handler(Looper.getMainLooper())::post;
}
