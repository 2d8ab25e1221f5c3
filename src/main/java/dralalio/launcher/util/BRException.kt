package dralalio.launcher.util

/** A billing call the Play Store answered with an error, with the store's response code. */
class BRException(@JvmField val responseCode: Int, message: String) : Exception("$message: response code $responseCode") {
    /** The store could not be reached: its service was unavailable or timed out. */
    val isNetworkError get() = responseCode == 2 || responseCode == -3

    /** Trying again may succeed: the store could not be reached, was disconnected, or failed inside. */
    fun isRetryable() = isNetworkError || responseCode == -1 || responseCode == 6
}
