package app.launcher;

import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;

import kotlin.jvm.functions.Function0;

/** Tells the rating prompt's listener that the review flow ended, whatever its result. */
public final class PromptResultHandler<T> implements OnCompleteListener<T> {
    private final Function0<?> listener;

    public PromptResultHandler(Function0<?> listener) {
        this.listener = listener;
    }

    @Override
    public void onComplete(Task<T> task) {
        listener.invoke();
    }
}
