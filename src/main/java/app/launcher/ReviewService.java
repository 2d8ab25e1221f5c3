package app.launcher;

import android.content.Context;

import com.google.android.play.core.review.InAppReviewService;

/** The Play Store's in-app review service as this app reaches it: the connection to its binder and the app's package name. */
public final class ReviewService {
    public static final ErrorLog logger = new ErrorLog();
    public final Connection connection = new Connection();
    public final String packageName;

    public ReviewService(Context context) {
        this.packageName = context.getPackageName();
    }

    /** The bound service. */
    public static final class Connection {
        public final InAppReviewService service = new InAppReviewService();
    }

    /** Writes a failed call, with its formatted message, to the error log. */
    public static final class ErrorLog {
        public void error(Throwable e, String format, Object... args) {
            Logger.report(e, String.format(format, args));
        }
    }
}
