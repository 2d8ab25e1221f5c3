package app.launcher

import android.graphics.BitmapFactory
import android.graphics.Color
import java.util.concurrent.ConcurrentHashMap

/** Each app's colour: the average of the opaque pixels of its icon stored in the apps table, found once per package and user. */
class AppColors(private val component: AppComponent) {
    private val colors = ConcurrentHashMap<String, Int>()

    /** No colour is stored for an app whose icon gives none, so the caller's own colour applies. */
    @JvmField val defaultColor: Int? = null

    /** The app's colour, or null when it has no stored icon. Reads the database: not on the main thread. */
    fun find(packageName: String, userSerial: Long): Int? = colors.getOrPut("$packageName/$userSerial") {
        averageColor(component.database.dao().loadIconBytes(packageName, null, userSerial))
    }.takeIf { it != 0 }

    /** The colour of the current user's app of [packageName], else [default]. */
    fun getOrDefault(packageName: String, default: Int?): Int? =
        find(packageName, component.userCache.userId) ?: default

    /** Forgets the colours, so changed icons give theirs anew. */
    fun clear() = colors.clear()

    private fun averageColor(bytes: ByteArray?): Int {
        val bitmap = bytes?.let { BitmapFactory.decodeByteArray(it, 0, it.size) } ?: return 0
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        var r = 0L; var g = 0L; var b = 0L; var n = 0
        for (p in pixels) if (Color.alpha(p) >= 128) { r += Color.red(p); g += Color.green(p); b += Color.blue(p); n++ }
        return if (n == 0) 0 else Color.rgb((r / n).toInt(), (g / n).toInt(), (b / n).toInt())
    }
}
