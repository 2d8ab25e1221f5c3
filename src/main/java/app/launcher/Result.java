package app.launcher;

import com.google.android.gms.common.api.Status;

/** The answer of a service call, carrying its status. */
public interface Result {
    Status getStatus();
}
