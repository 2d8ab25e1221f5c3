package app.launcher

import android.content.Context
import androidx.recyclerview.widget.DefaultItemAnimator

/** Animates the home tiles' changes in the system's short animation time. */
class TileItemAnimator(context: Context) : DefaultItemAnimator() {
    init {
        val time = context.resources.getInteger(android.R.integer.config_shortAnimTime).toLong()
        addDuration = time
        removeDuration = time
        moveDuration = time
        changeDuration = time
    }
}
