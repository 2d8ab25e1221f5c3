/*
 * Posts each launcher activity's icon as a PNG at quality 100 to the upload URL, one request per
 * activity with its component as a query parameter, all on the IO dispatcher. The count of
 * successful responses is shown in a toast when showResult is set.
 */
package app.launcher

import android.content.Intent
import android.graphics.Bitmap
import android.widget.Toast
import androidx.core.graphics.drawable.toBitmap
import dralalio.launcher.R
import dralalio.launcher.ui.HomeActivity
import java.io.ByteArrayOutputStream
import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/** "/uploadicons": sends the icon of every launchable activity, as PNG, to the icon server (string icon_upload_url). */
object IconUploader {
    fun upload(activity: HomeActivity, showResult: Boolean) {
        activity.launch {
            val sent = withContext(Dispatchers.IO) {
                val pm = activity.packageManager
                val url = activity.getString(R.string.icon_upload_url)
                pm.queryIntentActivities(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), 0).count { info ->
                    val png = ByteArrayOutputStream().also { info.loadIcon(pm).toBitmap().compress(Bitmap.CompressFormat.PNG, 100, it) }
                    // The package and class joined by a slash, URL-encoded so the name fits in the
                    // query.
                    val name = URLEncoder.encode("${info.activityInfo.packageName}/${info.activityInfo.name}", "UTF-8")
                    val request = Request.Builder().url("$url?component=$name").post(png.toByteArray().toRequestBody("image/png".toMediaType())).build()
                    // Any exception counts as a failed upload; use closes the response either way.
                    runCatching { activity.appComponent.stateStore.execute(request).use { it.isSuccessful } }.getOrDefault(false)
                }
            }
            // sent counts only the responses with a success status.
            if (showResult) Toast.makeText(activity, activity.getString(R.string.icons_uploaded, sent), Toast.LENGTH_SHORT).show()
        }
    }
}
