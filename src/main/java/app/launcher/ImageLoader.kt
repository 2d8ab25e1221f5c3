package app.launcher

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import java.io.FileNotFoundException
import java.io.IOException

/** Loads an image (e.g. a message's attached picture) from a content uri as a drawable. */
object ImageLoader {
    /** Null when the data is no image; IOException when the uri cannot be read. */
    @JvmStatic @Throws(IOException::class)
    fun load(uri: Uri, context: Context): Drawable? =
        (context.contentResolver.openInputStream(uri) ?: throw FileNotFoundException(uri.toString()))
            .use { Drawable.createFromStream(it, uri.toString()) }
}
