/*
 * Completes a review request: when the service answers, onGetLaunchReviewFlowInfo wraps the
 * bundle's "confirmation_intent" PendingIntent in a ReviewInfo and sets it as the callback's
 * result.
 */
package app.launcher;

import android.app.PendingIntent;
import android.os.Bundle;

import com.google.android.play.core.review.InAppReviewService;
import com.google.android.play.core.review.ReviewInfo;

/** Turns the review service's answer into a ReviewInfo, the result of the request's callback. */
public final class ReviewResultCallback implements InAppReviewService.Callback {
    public final ReviewService service;
    public final ModuleCallback<ReviewInfo> callback;

    public ReviewResultCallback(ReviewService service, ModuleCallback<ReviewInfo> callback) {
        this.service = service;
        this.callback = callback;
    }

    @Override
    public void onGetLaunchReviewFlowInfo(Bundle info) {
        // A bundle without that key yields a null intent, which is still wrapped and set.
        callback.setResult(new ReviewInfo((PendingIntent) info.getParcelable("confirmation_intent")));
    }
}
