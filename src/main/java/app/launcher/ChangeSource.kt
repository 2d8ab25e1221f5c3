package app.launcher

/** A source of list changes; [index] is the section it currently shows. */
open class ChangeSource(@JvmField val index: Int) {
    /** Told when the items of a source change, and when its section changes. */
    interface Listener {
        fun onItemsChanged(extra: DiffResult?, removed: List<LauncherItem>, added: List<LauncherItem>,
                           updated: Collection<LauncherItem>, changed: Collection<LauncherItem>, animate: Boolean)

        fun onSectionChanged(section: ChangeSource)
    }
}
