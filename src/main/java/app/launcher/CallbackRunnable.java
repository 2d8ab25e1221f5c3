/*
 * Runnable that reports ResultCode.NONE, with a null second argument, to the stored callback.
 */
package app.launcher;

public final class CallbackRunnable implements Runnable {
	public final ResultCallback callback;

	public CallbackRunnable(final ResultCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void run() {
		callback.onResult(ResultCode.NONE, null);
	}
}
