package app.launcher

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.UserHandle

/** What an IconLoadTask reads: where the icon comes from and for which user it is drawn. */
interface IconLoadHost {
    val context: Context
    val loader: Loader
    val iconRef: Int
    val profile: Profile

    interface Loader { suspend fun loadIcon(ref: Int): Drawable }

    interface Profile { val user: UserHandle? }
}
