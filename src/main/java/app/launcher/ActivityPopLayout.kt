package app.launcher

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import dralalio.launcher.R

/** A full-screen frame over the activity's root that holds a pop-up dialog; [dialogs] are the dialogs it shows. */
class ActivityPopLayout(context: Context) : FrameLayout(context) {
    @JvmField val dialogs = mutableListOf<Any>()

    fun dismiss() {
        (parent as? ViewGroup)?.removeView(this)
    }
}

/** The pop layout shown in this activity root view, if any. */
val ViewGroup.popLayout: View?
    get() = findViewById(R.id.pop_layout)
