package app.launcher

/** A group of list items that are diffed together. */
open class DiffGroup
