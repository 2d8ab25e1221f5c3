package app.launcher

/** A result that a select scope can wait for among others. */
interface SelectableResult<T> {
    /** Runs [xf] with the result in [ii] once it is there, unless [ii] has closed. */
    fun <R> registerSelect(ii: ChannelScope<R>, xf: suspend (T) -> R)
}
