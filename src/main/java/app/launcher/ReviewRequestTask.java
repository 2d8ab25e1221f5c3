/*
 * A remote task that asks the review service to start an in-app review for the service's package.
 * The result goes through a ReviewResultCallback. The constructor gives its first callback to the
 * base task and keeps the second for reporting.
 */
package app.launcher;

import android.os.RemoteException;

public final class ReviewRequestTask extends RemoteTask {
    public final ModuleCallback callback;
    public final ReviewService manager;

    public ReviewRequestTask(ReviewService reviewService, ModuleCallback taskCallback, ModuleCallback resultCallback) {
        super(taskCallback);
        this.manager = reviewService;
        this.callback = resultCallback;
    }

    @Override
    public final void execute() {
        try {
            ReviewService reviewService = this.manager;
            // The service reference is read at call time through the connection, so the connection
            // must already hold it.
            reviewService.connection.service.requestInAppReview(reviewService.packageName, RequestOptions.create(), new ReviewResultCallback(this.manager, this.callback));
        } catch (RemoteException e) {
            ReviewService.logger.error(e, "error requesting in-app review for %s", this.manager.packageName);
            // A remote failure is logged with the package name and handed to the result callback
            // wrapped in a RuntimeException.
            this.callback.setException(new RuntimeException(e));
        }
    }
}
