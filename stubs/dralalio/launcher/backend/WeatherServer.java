// Stand-in (stubs/) for the launcher backend's weather endpoint, which can't be had here. It
// answers GET ?lat=&lon=&lang=&units= from the nearest entry of stations.csv (its own data file),
// computing the hourly forecast and the next hour's rain chance by minute from that station's
// climate (mean, daily and seasonal swing, wetness), the time and the day of the year. Units:
// metric (°C) or imperial (°F); condition texts are English whatever the language.
package dralalio.launcher.backend;

import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class WeatherServer {
    private static final long HOUR = 3_600_000L;
    private final HttpServer server;
    private final List<double[]> stations = new ArrayList<>();

    /** Serves on 127.0.0.1:port from the data file, until stop(). */
    public WeatherServer(int port, Path dataFile) throws IOException {
        for (String line : Files.readAllLines(dataFile, StandardCharsets.UTF_8)) {
            if (line.startsWith("#") || line.isBlank()) continue;
            String[] f = line.split(",");
            double[] s = new double[6];
            for (int i = 0; i < 6; i++) s[i] = Double.parseDouble(f[i + 1]);
            stations.add(s);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/weather", exchange -> {
            Map<String, String> q = new HashMap<>();
            String query = exchange.getRequestURI().getRawQuery();
            for (String p : query == null ? new String[0] : query.split("&")) {
                int eq = p.indexOf('=');
                if (eq > 0) q.put(p.substring(0, eq), URLDecoder.decode(p.substring(eq + 1), StandardCharsets.UTF_8));
            }
            byte[] body;
            int code = 200;
            try {
                body = answer(Double.parseDouble(q.get("lat")), Double.parseDouble(q.get("lon")),
                        "imperial".equals(q.get("units")), System.currentTimeMillis()).getBytes(StandardCharsets.UTF_8);
            } catch (RuntimeException e) {
                code = 400;
                body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            }
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(code, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The forecast JSON for the station nearest to lat/lon (great-circle distance), 24 hours from the current hour. */
    String answer(double lat, double lon, boolean imperial, long now) {
        double[] s = stations.get(0);
        for (double[] c : stations) if (distance(lat, lon, c) < distance(lat, lon, s)) s = c;
        long hour0 = now / HOUR * HOUR;
        StringBuilder json = new StringBuilder("{\"content\":{\"hourly\":[");
        for (int h = 0; h < 24; h++) {
            long t = hour0 + h * HOUR;
            double solarHour = ((t % (24 * HOUR)) / (double) HOUR + s[1] / 15 + 24) % 24;
            double dayOfYear = (t / (24 * HOUR)) % 365.25;
            double season = Math.cos(2 * Math.PI * (dayOfYear - 200) / 365.25) * Math.signum(s[0]);
            double temp = s[2] + s[4] * season + s[3] * Math.cos(2 * Math.PI * (solarHour - 15) / 24);
            double cloud = cloudiness(s, t);
            boolean day = solarHour >= 6 && solarHour < 18;
            if (imperial) temp = temp * 9 / 5 + 32;
            json.append(h == 0 ? "" : ",").append(String.format(Locale.ROOT,
                    "{\"time\":%d,\"temperature\":%.1f,\"condition\":%s}", t, temp, condition(cloud, s[5], temp < (imperial ? 32 : 0), day)));
        }
        json.append("],\"minutely\":[");
        for (int m = 0; m < 60; m++) {
            long t = hour0 + HOUR / 60 * (now % HOUR / (HOUR / 60) + m);
            double rain = Math.max(0, Math.min(1, (cloudiness(s, t) - 0.55) * 2.5 * (0.5 + s[5])));
            json.append(m == 0 ? "" : ",").append(String.format(Locale.ROOT, "{\"time\":%d,\"precipitationChance\":%.2f}", t, rain));
        }
        return json.append("]}}").toString();
    }

    /** Cloud cover 0..1 that drifts smoothly with time, wetter stations being cloudier. */
    private static double cloudiness(double[] s, long t) {
        double x = t / (double) HOUR + s[0] * 7 + s[1] * 3;
        double wave = (Math.sin(x / 5.3) + Math.sin(x / 2.1 + 1) * 0.5 + Math.sin(x / 0.7) * 0.15) / 1.65;
        return Math.max(0, Math.min(1, s[5] + wave * 0.45));
    }

    private static String condition(double cloud, double wetness, boolean freezing, boolean day) {
        String dn = day ? "d" : "n";
        if (cloud > 0.9) return freezing ? cond(601, "snow", "13" + dn) : cond(wetness > 0.6 ? 502 : 501, "rain", "10" + dn);
        if (cloud > 0.8) return freezing ? cond(600, "light snow", "13" + dn) : cond(500, "light rain", "10" + dn);
        if (cloud > 0.7) return cond(804, "overcast clouds", "04" + dn);
        if (cloud > 0.5) return cond(803, "broken clouds", "04" + dn);
        if (cloud > 0.3) return cond(801, "few clouds", "02" + dn);
        return cond(800, "clear sky", "01" + dn);
    }

    private static String cond(int id, String text, String icon) {
        return "{\"id\":" + id + ",\"description\":\"" + text + "\",\"icon\":\"" + icon + "\"}";
    }

    private static double distance(double lat, double lon, double[] s) {
        double p1 = Math.toRadians(lat), p2 = Math.toRadians(s[0]), dl = Math.toRadians(s[1] - lon);
        return Math.acos(Math.max(-1, Math.min(1, Math.sin(p1) * Math.sin(p2) + Math.cos(p1) * Math.cos(p2) * Math.cos(dl))));
    }

    /** Runs the server on the port given (default 18642) until the process ends. */
    public static void main(String[] args) throws IOException {
        new WeatherServer(args.length > 0 ? Integer.parseInt(args[0]) : 18642, Path.of("stubs/dralalio/launcher/backend/stations.csv"));
    }
}
