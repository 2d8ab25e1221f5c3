package app.launcher

/** A scope that waits for the first of several results; its result is of type [R]. */
interface ChannelScope<R>
