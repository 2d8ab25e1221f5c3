package app.launcher

/** The purchase checks run on demand against the store of [store]. */
class StateHolder(@JvmField val store: BillingClientWrapper) {
    /** Whether an owned purchase unlocks pro; BRException when the store answers with an error. */
    fun check() = store.ownsPurchase()

    /** Reads the owned purchases into the pro state: false when none unlocks pro. */
    fun restorePurchases(): Boolean {
        check()
        return store.refresh().enabled
    }
}
