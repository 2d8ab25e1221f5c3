/*
 * Runs when a location availability check succeeds. When the status counts as available, it starts
 * a second location API call and routes that call's outcome to handlers that hold this listener.
 * Otherwise it completes taskSource at once with a null result.
 */
package app.launcher;

import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.tasks.OnSuccessListener;

public final class LocationAvailabilityListener<TResult> implements OnSuccessListener {
    public final TaskSource taskSource;
    public final LocationClient locationClient;

    public LocationAvailabilityListener(TaskSource source, LocationClient client) {
        this.taskSource = source;
        this.locationClient = client;
    }

    @Override
    public void onSuccess(Object result) {
        // Any status below 1000 counts as available. For example, status 0 passes and 1000 does
        // not.
        boolean available = ((LocationAvailability) result).locationStatus < 1000;
        if (available) {
            LocationClient client = this.locationClient;
            ApiCall.Builder builder = ApiCall.builder();
            builder.call = new LocationAvailabilityCall(client);
            builder.methodKey = 2414;
            TaskResult task = (TaskResult) client.execute(0, builder.build());
            // Both handlers receive this listener, so they can reach the same taskSource to finish
            // it.
            task.addSuccessListener(TaskExecutors.DEFAULT, new AvailabilitySuccessHandler(this));
            task.addFailureListener(TaskExecutors.DEFAULT, new AvailabilityFailureHandler(this));
            return;
        }
        this.taskSource.setResult(null);
    }
}
