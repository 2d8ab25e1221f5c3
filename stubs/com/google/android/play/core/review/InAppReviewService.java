// Stand-in (stubs/) for the Play Store's in-app review service, the binder the review request is sent to.
package com.google.android.play.core.review;

import android.os.Bundle;
import android.os.RemoteException;

/** The store here has no review flow: it answers every request at once with no confirmation intent. */
public class InAppReviewService {
    /** The store's answer to a review request. */
    public interface Callback {
        void onGetLaunchReviewFlowInfo(Bundle info) throws RemoteException;
    }

    public void requestInAppReview(String packageName, Bundle options, Callback callback) throws RemoteException {
        callback.onGetLaunchReviewFlowInfo(new Bundle());
    }
}
