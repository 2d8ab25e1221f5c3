package app.launcher

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor

/** Where task listeners run. */
object TaskExecutors {
    /** The main thread. */
    @JvmField val DEFAULT = Executor { Handler(Looper.getMainLooper()).post(it) }
}
