/*
 * A plain value holder: the constructor stores each of its eleven arguments unchanged in a final
 * field, with no checks and no copying, so the clients list is held by reference and null
 * arguments stay null.
 */
package app.launcher;

import com.google.android.gms.location.LocationRequest;

import java.util.Collections;
import java.util.List;

/** A location request as the location service receives it, with the apps it is made for. */
public final class InternalLocationRequest {
    /** No app besides the caller. */
    public static final List<ClientIdentityInfo> DEFAULT_CLIENTS = Collections.emptyList();
    public final LocationRequest request;
    /**
     * DEFAULT_CLIENTS is an immutable empty list, so no clients can be added to a request built
     * with it.
     */
    public final List<ClientIdentityInfo> clients;
    public final String tag;
    public final boolean hideFromAppOps;
    public final boolean forceCoarseLocation;
    public final boolean exemptFromBackgroundThrottle;
    public final String moduleId;
    public final boolean bypass;
    public final boolean waitForAccurateLocation;
    public final String contextAttributionTag;
    public final long maxUpdateAgeMillis;

    /**
     * Several boolean parameters sit next to each other, so a positional call that swaps two of
     * them still compiles; keep the argument order in step with this signature.
     */
    public InternalLocationRequest(LocationRequest request, List<ClientIdentityInfo> clients, String tag, boolean hideFromAppOps,
            boolean forceCoarseLocation, boolean exemptFromBackgroundThrottle, String moduleId, boolean bypass,
            boolean waitForAccurateLocation, String contextAttributionTag, long maxUpdateAgeMillis) {
        this.request = request;
        this.clients = clients;
        this.tag = tag;
        this.hideFromAppOps = hideFromAppOps;
        this.forceCoarseLocation = forceCoarseLocation;
        this.exemptFromBackgroundThrottle = exemptFromBackgroundThrottle;
        this.moduleId = moduleId;
        this.bypass = bypass;
        this.waitForAccurateLocation = waitForAccurateLocation;
        this.contextAttributionTag = contextAttributionTag;
        this.maxUpdateAgeMillis = maxUpdateAgeMillis;
    }
}
