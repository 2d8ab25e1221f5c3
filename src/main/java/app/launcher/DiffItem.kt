package app.launcher

/** An item of a diffed list: its [id] and the [group] it is diffed in. */
open class DiffItem(@JvmField val id: Long, @JvmField val group: DiffGroup?)
