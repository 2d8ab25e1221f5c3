package app.launcher

/** The state of a job that has no result yet. */
interface NoValue
