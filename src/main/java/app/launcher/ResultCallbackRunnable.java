/*
 * A Runnable that, when run, gets the owner's host session, starts and prepares it, and then posts
 * a ResultPost. The post carries the shared result reference, the label, the detail and a new
 * callback created by that session.
 */
package app.launcher;

import java.util.concurrent.atomic.AtomicReference;

public final class ResultCallbackRunnable implements Runnable {
    public final ResultOwner owner;
    public final AtomicReference resultRef;
    public final String label;
    public final String detail;

    public ResultCallbackRunnable(ResultOwner owner, AtomicReference resultRef, String label, String detail) {
        super();
        this.owner = owner;
        this.resultRef = resultRef;
        this.label = label;
        this.detail = detail;
    }

    @Override
    public final void run() {
        ResultSession session = this.owner.host.getSession();

        // The session is started and prepared before the callback is created and the post is made,
        // in that order.
        session.start();
        session.prepare();

        final ResultCallback callback = session.createCallback(false);
        session.post(new ResultPost(session, resultRef, null, label, detail, callback));
    }
}
