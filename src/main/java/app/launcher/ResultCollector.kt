/*
 * Fetches on the IO dispatcher and unregisters each item the fetch returns on the main dispatcher,
 * then swaps a derived state into the client and notifies listeners only when it differs.
 */
package app.launcher

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ResultCollector(private val holder: StateHolderListener, private val items: List<ItemRecord>) {
    suspend fun collect() {
        val stateHolder = holder.stateHolder
        val fetched = withContext(Dispatchers.IO) {
            ItemSource.fetch(stateHolder.client, stateHolder.query, items, false)
        }
        val removed = fetched.items
        if (removed.isNotEmpty()) {
            withContext(Dispatchers.Main) {
                removed.forEach { stateHolder.registry.unregister(it.id, null) }
            }
            stateHolder.setLoading(true)
        }
        val newState = stateHolder.toState(fetched)
        val client = stateHolder.client
        // getAndSet swaps atomically and returns the replaced state, so the comparison uses
        // exactly what was overwritten.
        val old = client.stateRef.getAndSet(newState)
        // Only notify when the state actually changed
        if (old != newState) {
            client.listeners.forEach { it.onStateChanged(newState) }
            client.services.bus.post(PromptType.PRO_PROMOTION, client)
        }
        // Refresh runs whether or not the state changed.
        stateHolder.refresh()
    }
}
