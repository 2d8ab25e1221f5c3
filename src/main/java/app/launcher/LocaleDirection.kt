package app.launcher

import android.text.TextUtils
import android.view.View
import java.util.Locale

/** The layout direction: right to left puts the one home page, and the wallpaper's offset, at the right end. */
object LocaleDirection {
    @JvmField val isRtl = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL
}
