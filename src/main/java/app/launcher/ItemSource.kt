package app.launcher

/** Fetches a query's records from a client; [Result.items] are the known items no longer among them. */
object ItemSource {
    class Result(@JvmField val records: List<ItemRecord>, @JvmField val items: List<ItemRecord>)

    @JvmStatic
    fun fetch(client: StateHolderListener.Client, query: String, known: List<ItemRecord>, refresh: Boolean): Result {
        val records = client.load(query, refresh)
        val ids = records.mapTo(HashSet()) { it.id }
        return Result(records, known.filter { it.id !in ids })
    }
}
