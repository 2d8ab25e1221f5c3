package app.launcher

/** A session that is started and prepared, then makes callbacks and takes result posts. */
interface ResultSession {
    fun start()
    fun prepare()
    fun createCallback(cancelable: Boolean): ResultCallback
    fun post(post: ResultPost)
}
