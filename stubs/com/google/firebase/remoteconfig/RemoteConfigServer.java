// Stand-in (stubs/) for the remote config server, which can't be had here. It holds no parameters,
// so a fetch succeeds with none and every key keeps the default its caller gives.
package com.google.firebase.remoteconfig;

import java.util.Collections;
import java.util.Map;

public final class RemoteConfigServer {
    private RemoteConfigServer() {
    }

    /** The parameters set on the server, by key, as their text values. */
    public static Map<String, String> fetch() {
        return Collections.emptyMap();
    }
}
