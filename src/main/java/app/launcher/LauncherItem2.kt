package app.launcher

/** An item of a diffed list: its [id] and the [group] it is diffed in. */
open class LauncherItem2(@JvmField val id: Long, @JvmField val group: DiffGroup?)
