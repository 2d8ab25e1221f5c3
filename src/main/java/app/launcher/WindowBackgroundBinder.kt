package app.launcher

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import androidx.lifecycle.Observer

/** Paints the activity's window in the background colour the settings hold. */
class WindowBackgroundBinder(private val activity: Activity) : Observer<Int> {
    override fun onChanged(color: Int) = activity.window.setBackgroundDrawable(ColorDrawable(color))
}
