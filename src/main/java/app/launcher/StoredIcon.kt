package app.launcher

import android.graphics.Bitmap
import java.io.ByteArrayOutputStream

/** A rendered icon as the shortcuts table stores it: PNG bytes ([data]) and their kind ([type], 1 a bitmap). */
class StoredIcon(bitmap: Bitmap) {
    @JvmField val data: ByteArray = ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
    @JvmField val type = 1
    /** The icon pack the icon came from, or null for the app's own. */
    @JvmField var key: String? = null
}
