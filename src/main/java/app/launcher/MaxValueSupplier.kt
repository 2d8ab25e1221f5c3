package app.launcher

// Creates a channel with unlimited capacity.
object MaxValueSupplier : Function0<Any> {
    /**
     * Typed as Any, so callers must cast the result to use the channel.
     */
    override fun invoke(): Any = CoroutineUtils.createChannel(Int.MAX_VALUE)
}
