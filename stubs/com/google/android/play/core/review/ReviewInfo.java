// Stand-in (stubs/) for the in-app review library's ReviewInfo: the store's answer to a review request.
package com.google.android.play.core.review;

import android.app.PendingIntent;

public final class ReviewInfo {
    /** The store's review flow, or null when it has none (always, with the stand-in store). */
    public final PendingIntent confirmationIntent;

    public ReviewInfo(PendingIntent confirmationIntent) {
        this.confirmationIntent = confirmationIntent;
    }
}
