/*
 * Fills a preview with an app's icon and label, then suspends twice, for a 400 ms delay and until
 * a 300 ms animation of the container ends. Afterwards it rewrites the title to the label and the
 * formatted current time, and shows the message and divider. The caller's coroutine must stay
 * active through both suspensions for the second stage to run.
 */
package app.launcher

import android.transition.TransitionManager
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import dralalio.launcher.R
import kotlinx.coroutines.delay

suspend fun loadPreview(
    scope: PreviewScope,
    holder: PreviewHolder,
    iconView: ImageView,
    titleView: TextView,
    container: ViewGroup,
    messageText: AppCompatTextView,
    divider: View
) {
    // When the address resolves to no app, the function returns and the views keep whatever
    // they showed before.
    val app = scope.appComponent.appModel.findApp(holder.item.address) ?: return
    iconView.setImageDrawable(app.fetchIcon())
    titleView.text = app.label
    delay(400L)
    val anim = AnimUtils.createAnimator(container, 300L)
    anim.awaitEnd()
    // Starting the delayed transition before the text and visibility changes lets the transition
    // on the root animate them instead of applying them at once.
    TransitionManager.beginDelayedTransition(holder.transitionRoot)
    val activity = holder.activity
    titleView.text = activity.getStringWithDefaults(
        R.string.concatenation_dot,
        before = app.label,
        after = FormattedTime(activity, System.currentTimeMillis()).format()
    )
    messageText.visibility = View.VISIBLE
    divider.visibility = View.VISIBLE
    messageText.text = holder.activity.getStringWithDefaults(
        R.string.concatenation_dot,
        R.string.notification_onboarding_button_preview_sender,
        R.string.notification_onboarding_button_preview_message
    )
}
