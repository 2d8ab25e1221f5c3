package app.launcher

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.DrawableWrapper

/** The search button's icon: [icon] drawn in white, like its text icon (TextDrawable). */
class FabIconDrawable(icon: Drawable?) : DrawableWrapper(icon?.mutate()) {
    init {
        setTint(Color.WHITE)
    }
}
