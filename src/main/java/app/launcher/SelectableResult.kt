package app.launcher

/** A result that a select scope can wait for among others. */
interface SelectableResult<T> {
    /** Runs [block] with the result in [select] once it is there, unless [select] has closed. */
    fun <R> registerSelect(select: ChannelScope<R>, block: suspend (T) -> R)
}
