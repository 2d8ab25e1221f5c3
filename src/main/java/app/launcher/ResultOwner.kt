package app.launcher

/** Owns a [host] whose session takes result posts. */
class ResultOwner(@JvmField val host: Host) {
    /** Holds the session results are posted to. */
    interface Host {
        val session: ResultSession
    }
}
