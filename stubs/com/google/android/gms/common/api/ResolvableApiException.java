// Stand-in (stubs/) for Google Play services' failure that the user can resolve: here, by turning
// location on in the system settings.
package com.google.android.gms.common.api;

import android.app.Activity;
import android.content.Intent;

public final class ResolvableApiException extends Exception {
    private final Intent resolution;

    public ResolvableApiException(Intent resolution) {
        this.resolution = resolution;
    }

    public void startResolutionForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(resolution, requestCode);
    }
}
