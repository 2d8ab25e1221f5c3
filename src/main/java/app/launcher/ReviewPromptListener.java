/*
 * Handles completion of a review-info request by deferring the review prompt until an activity is
 * ready. On success it enqueues a callback on the application's activityHolder.readyCallbacks
 * queue and marks that queue pending. When the callback runs with a still-live activity, it
 * launches the review flow with the received ReviewInfo and saves promptDate under the last-prompt
 * preference key. If a listener was supplied, it is wrapped in a PromptResultHandler and attached
 * to the flow's task on the main executor. A failed request does nothing, so no date is recorded
 * and no listener is called.
 */
package app.launcher;

import android.content.SharedPreferences;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;
import dralalio.launcher.core.LauncherApplication;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executor;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ReviewPromptListener<ResultT> implements OnCompleteListener<ReviewInfo> {
    public final RatingManager owner;
    public final long promptDate;
    public final Function0 listener;

    public ReviewPromptListener(final RatingManager owner, final long promptDate, final Function0 listener) {
        this.owner = owner;
        this.promptDate = promptDate;
        this.listener = listener;
    }

    @Override
    public final void onComplete(final Task<ReviewInfo> task) {
        if (!task.isSuccessful()) {
            return;
        }
        final class PromptCallback extends Lambda implements Function1 {
            public PromptCallback() {
                super(1);
            }

            @Override
            public final Object invoke(final Object p1) {
                // The queue hands over a WeakReference to the activity; if it has been collected,
                // no flow is launched, no date is saved and the listener is never attached.
                final BaseLauncherActivity activity = (BaseLauncherActivity)((WeakReference)p1).get();
                if (activity != null) {
                    final Task result = ((ReviewManager) owner.reviewFlowLazy.getValue())
                            .launchReviewFlow(activity, task.getResult());
                    final SharedPreferences.Editor edit = owner.preferences.edit();
                    // The date is saved as soon as the flow is launched, before its outcome is
                    // known, and apply() writes it asynchronously.
                    edit.putLong("dralalio.launcher.key.LAST_RATE_PROMPT_SHOWN_DATE", promptDate);
                    edit.apply();
                    if (listener != null) {
                        PromptResultHandler handler = new PromptResultHandler<>(listener);
                        Executor executor = ExecutorHolder.mainExecutor;
                        // The handler runs on the main executor, so the listener is invoked on the
                        // main thread when the review flow's task completes.
                        result.addOnCompleteListener(executor, handler);
                    }
                }
                return Unit.INSTANCE;
            }
        }
        final ActionQueue changes = LauncherApplication.getAppComponent(owner.context).activityHolder.readyCallbacks;
        changes.pending.set(true);
        changes.enqueue(new PromptCallback());
    }
}
