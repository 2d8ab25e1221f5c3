package app.launcher

import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.view.View

/** The default-launcher prompt's chooser: the system's choice of home app, opened from the tapped button. */
object DefaultLauncherChooser {
    /** Whether this launcher already is the home app, so there is nothing to choose. */
    fun canRun(context: Context): Boolean =
        context.packageManager.resolveActivity(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), 0)
            ?.activityInfo?.packageName == context.packageName

    fun run(context: Context, view: View?) {
        val intent = Intent(Settings.ACTION_HOME_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.sourceBounds = view?.let { AppUtilsKt.getScreenBounds(it) }
        context.startActivity(intent, AnimUtils.optionsFor(view) ?: AnimUtils.defaultOptions(context))
    }
}
