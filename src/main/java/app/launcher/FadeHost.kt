package app.launcher

import android.view.View

/** Two views that swap by a fade: [previousView] fades out, then [nextView] fades in. */
interface FadeHost {
    val previousView: View
    val nextView: View
}
