package app.launcher

import android.content.Context
import android.content.Intent

/** Leaves the settings for the home screen. */
class Navigator(private val context: Context) {
    fun back() {
        context.startActivity(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
                .setPackage(context.packageName).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
