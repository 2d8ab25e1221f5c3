package app.launcher

import android.app.Activity
import android.graphics.Bitmap
import android.os.Environment
import android.widget.Toast
import androidx.core.view.drawToBitmap
import java.io.File

/** "/screenshot": draws the activity's window into a PNG in the app's pictures folder and toasts its path. */
class ScreenshotCapture(activity: Activity) {
    init {
        val bitmap = activity.window.decorView.drawToBitmap()
        val file = File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "screenshot-${System.currentTimeMillis()}.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        Toast.makeText(activity, file.path, Toast.LENGTH_LONG).show()
    }
}
