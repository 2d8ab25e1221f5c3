// Stand-in (stubs/) for the in-app review library's ReviewManager: the store here has no review flow.
package com.google.android.play.core.review;

import android.app.Activity;

import com.google.android.play.core.tasks.Task;

public final class ReviewManager {
    /** Ends at once: the stand-in store's answers carry no flow to show. */
    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo info) {
        return new Task<>(null, null);
    }
}
