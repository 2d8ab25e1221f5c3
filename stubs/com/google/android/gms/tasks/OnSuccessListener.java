// Stand-in (stubs/) for Google Play services' task listener.
package com.google.android.gms.tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
