package app.launcher

import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType

/** Writes the program's requests to its server as JSON. */
class ApiClient(private val json: Json) {
    fun <T> encode(serializer: SerializationStrategy<T>, value: T): String = json.encodeToString(serializer, value)

    companion object {
        @JvmField val jsonType = "application/json".toMediaType()
    }
}
