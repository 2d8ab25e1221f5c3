package app.launcher

/** An entry of a diffed list: [item] shown in [mode] under the stable [id], in [group]. */
abstract class BaseListItem(@JvmField val host: AppComponent, @JvmField val mode: Int, @JvmField val item: LauncherItem2,
                            @JvmField val id: Long, @JvmField val group: DiffGroup?)
