package app.launcher

/** The final state of a job that failed with [exception]. */
class Closed(@JvmField val exception: Throwable)
