/*
 * Binder proxy for the in-app billing interface. A caller builds a token-tagged request with
 * createRequestParcel and sends it with transactAndRead.
 */
package app.launcher;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class InAppBillingProxy implements IInterface {
	public final IBinder binder;

	public InAppBillingProxy(final IBinder binder) {
		this.binder = binder;
	}

	public final Parcel createRequestParcel() {
		final Parcel request = Parcel.obtain();
		request.writeInterfaceToken("com.android.vending.billing.IInAppBillingService");
		return request;
	}

	@Override
	public final IBinder asBinder() {
		return this.binder;
	}

	/**
	 * The request is always recycled. The reply is recycled only on a RuntimeException, such as
	 * one rethrown by readException. Otherwise the caller owns the reply.
	 */
	public final Parcel transactAndRead(final int i, final Parcel request) throws RemoteException {
		final Parcel reply = Parcel.obtain();
		try {
			this.binder.transact(i, request, reply, 0);
			reply.readException();
			return reply;
		} catch (RuntimeException e) {
			reply.recycle();
			throw e;
		} finally {
			request.recycle();
		}
	}
}
