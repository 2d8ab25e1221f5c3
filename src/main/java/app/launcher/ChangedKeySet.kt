package app.launcher

import java.util.concurrent.atomic.AtomicBoolean

/** The keys changed since the last look; dirty tells that some wait. */
class ChangedKeySet<T> : LinkedHashSet<T>() {
    @JvmField val dirty = AtomicBoolean()
}
