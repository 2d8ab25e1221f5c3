package app.launcher

/** Changes gathered in arrival order. */
typealias ChangeBatch<T> = java.util.ArrayList<T>
