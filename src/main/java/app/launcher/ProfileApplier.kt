package app.launcher

class ProfileApplier(
    private val model: MenuAction,
    private val entry: ProfileEntry
) {
    suspend fun invoke() {
        // A null resolve result skips both the dismiss and the removal.
        entry.titleComparator.resolver.resolve(
            entry.titleComparator,
            entry.titleComparator.pinnedController.current
        )?.let {
            model.owner.parent.host.dismiss()
            entry.titleComparator.launcherApps.remove(it, entry.titleComparator.onDrawingBounds.alphabeticComparator!!)
        }
    }
}
