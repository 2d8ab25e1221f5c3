package app.launcher

import java.util.concurrent.atomic.AtomicBoolean

/** What changed since the last look (keys, or actions for the open activities); dirty tells that some wait. */
class ChangedKeySet<T> : LinkedHashSet<T>() {
    @JvmField val dirty = AtomicBoolean()
}
