package app.launcher

/** A piece of work that gives one result. */
interface Computation {
    fun compute(): Any?
}
