package app.launcher

import java.util.concurrent.atomic.AtomicReference

/** A result posted to [session]: its reference, data, label and detail, and the callback to answer. */
class ResultPost(
    @JvmField val session: ResultSession,
    @JvmField val resultRef: AtomicReference<*>,
    @JvmField val data: Any?,
    @JvmField val label: String?,
    @JvmField val detail: String?,
    @JvmField val callback: ResultCallback
)
