/*
 * Resolves the profile's current selection and, on a non-null result, dismisses the host, then
 * removes that result from the profile's items.
 */
package app.launcher

class ProfileApplier(
    private val action: MenuAction,
    private val entry: ProfileEntry
) {
    suspend fun invoke() {
        entry.profile.resolver.resolve(
            entry.profile,
            entry.profile.selection.current
        )?.let {
            action.owner.parent.host.dismiss()
            entry.profile.items.remove(it, entry.profile.orders.alphabeticComparator!!)
        }
    }
}
