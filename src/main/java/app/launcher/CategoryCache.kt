package app.launcher

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager

/** The category bits of the packages that handle the platform's app-category intents, ORed onto ApplicationInfo's category bits. */
class CategoryCache(@Suppress("UNUSED_PARAMETER") context: Context, private val packageManager: PackageManager) {
    @JvmField val packageCategories: Lazy<Map<String, Long>> = lazy {
        val bits = HashMap<String, Long>()
        for ((category, bit) in CATEGORY_BITS) {
            val intent = Intent(Intent.ACTION_MAIN).addCategory(category)
            for (info in packageManager.queryIntentActivities(intent, 0)) {
                val name = info.activityInfo.packageName
                bits[name] = (bits[name] ?: 0L) or bit
            }
        }
        bits
    }

    private companion object {
        /** The same bits AppEntityLoader gives the platform categories: 2 productivity, 4 social, 16 audio, 128 image, 524288 maps. */
        val CATEGORY_BITS = listOf(
            Intent.CATEGORY_APP_CALENDAR to 2L, Intent.CATEGORY_APP_EMAIL to 2L, Intent.CATEGORY_APP_CALCULATOR to 2L,
            Intent.CATEGORY_APP_CONTACTS to 2L, Intent.CATEGORY_APP_MESSAGING to 4L, Intent.CATEGORY_APP_MUSIC to 16L,
            Intent.CATEGORY_APP_GALLERY to 128L, Intent.CATEGORY_APP_MAPS to 524288L
        )
    }
}
