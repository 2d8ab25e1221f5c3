package app.launcher

/** How a ValueStore reads: the current value. */
enum class ReadMode { CURRENT }
