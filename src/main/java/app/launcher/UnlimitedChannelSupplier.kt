package app.launcher

import kotlinx.coroutines.channels.Channel

// Creates a channel with unlimited capacity.
object UnlimitedChannelSupplier : Function0<Any> {
    /**
     * Typed as Any, so callers must cast the result to use the channel.
     */
    override fun invoke(): Any = Channel<Any>(Channel.UNLIMITED)
}
