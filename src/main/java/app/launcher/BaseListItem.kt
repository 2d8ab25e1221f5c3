package app.launcher

/** An entry of a diffed list: [item] shown in [mode] under the stable [id], in [group]. */
abstract class BaseListItem(@JvmField val host: AppComponent, @JvmField val mode: Int, @JvmField val item: DiffItem,
                            @JvmField val id: Long, @JvmField val group: DiffGroup?)
