// Stand-in (stubs/) for the launcher backend's icon upload, which can't be had here. It answers
// POST /api/icons?component=package/class with an image/png body: 200 when the body is a PNG (it keeps
// the icon by component), 405 for another method, 415 for another content type, 400 otherwise.
package dralalio.launcher.backend;

import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class IconUploadServer {
    private static final byte[] PNG = {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'};
    private final HttpServer server;
    /** The icons received, by component. */
    public final Map<String, byte[]> icons = new ConcurrentHashMap<>();

    /** Serves on 127.0.0.1:port until stop(). */
    public IconUploadServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/icons", exchange -> {
            String query = String.valueOf(exchange.getRequestURI().getRawQuery());
            String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type")).toLowerCase();
            byte[] body = exchange.getRequestBody().readAllBytes();
            int code;
            if (!"POST".equals(exchange.getRequestMethod())) {
                code = 405;
            } else if (!type.startsWith("image/png")) {
                code = 415;
            } else if (!query.startsWith("component=") || query.length() == 10 || body.length < PNG.length
                    || !Arrays.equals(Arrays.copyOf(body, PNG.length), PNG)) {
                code = 400;
            } else {
                code = 200;
                icons.put(URLDecoder.decode(query.substring(10), StandardCharsets.UTF_8), body);
            }
            exchange.sendResponseHeaders(code, -1);
            exchange.close();
        });
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** Runs the server on the port given (default 18644) until the process ends. */
    public static void main(String[] args) throws IOException {
        new IconUploadServer(args.length > 0 ? Integer.parseInt(args[0]) : 18644);
    }
}
