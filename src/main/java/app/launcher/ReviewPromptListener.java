package app.launcher;

import android.content.SharedPreferences;

import com.google.android.play.core.review.ReviewInfo;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executor;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ReviewPromptListener<ResultT> implements oXMhJIvpKPjt<ReviewInfo> {
    public final MessageDialog owner;
    public final long promptDate;
    public final Function0 listener;

    public ReviewPromptListener(final MessageDialog owner, final long promptDate, final Function0 listener) {
        this.owner = owner;
        this.promptDate = promptDate;
        this.listener = listener;
    }

    @Override
    public final void Y99KmYmxAXsPEV(final q6aptJffq63x1W378<ReviewInfo> task) {
        // Returns early when the task check fails, so nothing is launched or recorded.
        if (!task.eu7JEi3FOT()) {
            return;
        }
        final BackgroundColorSettings settings = this.owner.settings;
        final class PromptCallback extends Lambda implements Function1 {
            public PromptCallback() {
                super(1);
            }

            @Override
            public final Object invoke(final Object p1) {
                // The activity is weakly held. If it is gone, the flow is skipped and no date is
                // saved.
                final BaseLauncherActivity activity = (BaseLauncherActivity)((WeakReference)p1).get();
                if (activity != null) {
                    // The lazily created review flow is started with the activity and a value
                    // taken from the task.
                    final q6aptJffq63x1W378 result = ((zUflnCrcdF) owner.reviewFlowLazy.getValue())
                            .Y99KmYmxAXsPEV(activity, task.MmIfSjdMsoAlLke8OadCVO4GB());
                    final SharedPreferences.Editor edit = owner.preferences.edit();
                    // The prompt date is saved whether or not a listener is set.
                    edit.putLong("dralalio.launcher.key.LAST_RATE_PROMPT_SHOWN_DATE", promptDate);
                    edit.apply();
                    if (listener != null) {
                        PromptResultHandler handler = new PromptResultHandler<>(this);
                        Executor executor = ExecutorHolder.mainExecutor;
                        // The listener's result handler runs on the main executor.
                        result.lAWSyCdIKKjuh9Sg41eGi.Y99KmYmxAXsPEV(new ListenerDispatch<>(executor, handler));
                        result.tCQK7PMhn3GciV();
                    }
                }
                return Unit.INSTANCE;
            }
        }
        final IntSet changes = settings.changes;
        // Marks changes pending before the callback is registered to observe them.
        changes.pending.set(true);
        changes.observe(new PromptCallback());
    }
}
