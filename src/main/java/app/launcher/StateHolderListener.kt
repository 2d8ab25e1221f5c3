package app.launcher

import java.util.concurrent.atomic.AtomicReference

/** Hands a ResultCollector the state holder whose client's pro state it refreshes from a fetch. */
interface StateHolderListener {
    val stateHolder: Holder

    /** A client's query and item registry, and how a fetch becomes the client's state. */
    interface Holder {
        val client: Client
        val query: String
        val registry: Registry
        fun setLoading(loading: Boolean)
        fun toState(result: ItemSource.Result): StateValue
        fun refresh()
    }

    /** Where the items are registered by id. */
    interface Registry {
        fun unregister(id: String, tag: Any?)
    }

    /** Holds the state, its listeners and the services; loads a query's records. */
    interface Client {
        val stateRef: AtomicReference<StateValue>
        val listeners: List<BillingClientWrapper.StateStoreListener>
        val services: AppComponent
        fun load(query: String, refresh: Boolean): List<ItemRecord>
    }
}
