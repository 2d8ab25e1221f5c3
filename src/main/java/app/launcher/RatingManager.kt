package app.launcher

import android.content.Context
import android.content.SharedPreferences
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.tasks.Task

/** The rating manager: asks the store for its in-app review flow; ReviewPromptListener shows it on the open activity and saves the date. */
class RatingManager(
    @JvmField val settings: BackgroundColorSettings,
    @JvmField val context: Context,
    @JvmField val preferences: SharedPreferences,
    @Suppress("UNUSED_PARAMETER") config: RemoteConfig
) {
    @JvmField val reviewFlowLazy = lazy { ReviewManager() }
    private val reviewService by lazy { ReviewService(context) }

    /** Unless [force]d, asks only once: a saved LAST_RATE_PROMPT_SHOWN_DATE ends it. [listener] runs when the flow ends. */
    fun showRatingPrompt(listener: (() -> Unit)? = null, force: Boolean = false) {
        if (!force && preferences.contains("dralalio.launcher.key.LAST_RATE_PROMPT_SHOWN_DATE")) return
        val result = ModuleCallback<ReviewInfo>()
        val date = System.currentTimeMillis()
        result.whenComplete { info, e -> ReviewPromptListener<ReviewInfo>(this, date, listener).onComplete(Task(info, e as? Exception)) }
        ReviewRequestTask(reviewService, null, result).run()
    }
}
