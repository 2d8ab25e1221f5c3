package app.launcher;

import java.net.URL;

/** A request to the transport backend and its response. */
public final class HttpTransport {
    private HttpTransport() {
    }

    /** The URL sent to, the payload and the API key. */
    public static final class Request {
        public final URL url;
        public final byte[] payload;
        public final String key;

        public Request(URL url, byte[] payload, String key) {
            this.url = url;
            this.payload = payload;
            this.key = key;
        }
    }

    /** A response; redirectUrl is set when the server names another URL to send to. */
    public static final class Response {
        public final URL redirectUrl;

        public Response(URL redirectUrl) {
            this.redirectUrl = redirectUrl;
        }
    }
}
