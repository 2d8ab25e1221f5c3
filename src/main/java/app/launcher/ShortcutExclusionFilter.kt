package app.launcher

/** Matches the stored Sesame shortcuts (item type 2), which a menu that excludes Sesame leaves out. */
object ShortcutExclusionFilter : (ShortcutEntity) -> Boolean {
    override fun invoke(entity: ShortcutEntity) = entity.itemType == 2
}
