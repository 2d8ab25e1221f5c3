package app.launcher

import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator

/** The curves of views sliding in ([enter]) and out ([exit]). */
object Interpolators {
    @JvmField val enter = DecelerateInterpolator()
    @JvmField val exit = AccelerateInterpolator()
}
