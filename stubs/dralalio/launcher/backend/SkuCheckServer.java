// Stand-in (stubs/) for the launcher backend's SKU check, which can't be had here. It answers
// POST /api/check-sku, whose body is a CheckSkuRequest in UTF-8 JSON: {"sku":"...","version":"..."}
// with a SKU and a numeric program version. A well-formed request gets 200 and
// {"sku":"...","checked":true}; another method 405, another content type 415, a bad body 400.
package dralalio.launcher.backend;

import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SkuCheckServer {
    private static final Pattern SKU = Pattern.compile("\"sku\"\\s*:\\s*\"([A-Za-z0-9._-]+)\"");
    private static final Pattern VERSION = Pattern.compile("\"version\"\\s*:\\s*\"[0-9]+\"");
    private final HttpServer server;
    private volatile int checked;

    /** Serves on 127.0.0.1:port until stop(). */
    public SkuCheckServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/check-sku", exchange -> {
            String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type")).replace(" ", "").toLowerCase();
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Matcher sku = SKU.matcher(body);
            int code;
            String answer = "";
            if (!"POST".equals(exchange.getRequestMethod())) {
                code = 405;
            } else if (!type.equals("application/json;charset=utf-8")) {
                code = 415;
            } else if (!sku.find() || !VERSION.matcher(body).find()) {
                code = 400;
            } else {
                code = 200;
                checked++;
                answer = "{\"sku\":\"" + sku.group(1) + "\",\"checked\":true}";
            }
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
    }

    /** How many well-formed checks were answered. */
    public int checkedCount() {
        return checked;
    }

    public void stop() {
        server.stop(0);
    }

    /** Runs the server on the port given (default 18643) until the process ends. */
    public static void main(String[] args) throws IOException {
        new SkuCheckServer(args.length > 0 ? Integer.parseInt(args[0]) : 18643);
    }
}
