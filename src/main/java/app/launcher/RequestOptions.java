package app.launcher;

import android.os.Bundle;

/** The options sent with an in-app review request: none are set. */
public final class RequestOptions {
    public static Bundle create() {
        return new Bundle();
    }
}
