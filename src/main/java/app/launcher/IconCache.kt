package app.launcher

import java.util.concurrent.ConcurrentHashMap

/** The items' icons as stored (the apps table's iconBytes), by ItemKey.cacheKey. */
class IconCache {
    private val icons = ConcurrentHashMap<String, ByteArray>()

    fun load(key: String): ByteArray? = icons[key]

    fun put(key: String, bytes: ByteArray?) {
        if (bytes == null) icons.remove(key) else icons[key] = bytes
    }
}
