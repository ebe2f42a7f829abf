// Stand-in for the weather web service that the digital screen asks for the observation nearest
// an airport (GET /findNearByWeatherJSON?lat=..&lng=..&token=..&username=..). A small HTTP server
// with a handful of real airport weather stations: it answers with the station nearest the asked
// point, and with an error body when the username or the position is missing. The app's URL
// stays; run the app's JVM with http.proxyHost / http.proxyPort pointing here.
// Alone: java -cp target/classes weatherservice.WeatherServer [port]   (default 8080)
package weatherservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class WeatherServer {

    /** ICAO code, name, latitude, longitude, elevation (m), altimeter (hPa), sea-level pressure (hPa, or NaN when the station reports none). */
    static final Object[][] STATIONS = {
            {"RKSI", "Incheon", 37.4691, 126.4505, 7, 1021.0, 1021.3},
            {"RKSS", "Seoul/Gimpo", 37.5583, 126.7906, 18, 1021.0, Double.NaN},
            {"RKPC", "Jeju", 33.5113, 126.4930, 36, 1019.0, 1019.4},
            {"KJFK", "New York/Kennedy", 40.6413, -73.7781, 4, 1016.3, 1016.1},
            {"KDEN", "Denver", 39.8561, -104.6737, 1656, 1012.0, Double.NaN},
            {"KLAX", "Los Angeles", 33.9416, -118.4085, 38, 1014.9, Double.NaN},
            {"RJTT", "Tokyo/Haneda", 35.5494, 139.7798, 6, 1018.0, 1018.4},
            {"EGLL", "London/Heathrow", 51.4700, -0.4543, 25, 1009.0, 1009.2},
            {"EDDM", "Munich", 48.3537, 11.7750, 448, 1014.0, Double.NaN},
    };

    final HttpServer server;

    WeatherServer(HttpServer server) {
        this.server = server;
    }

    public static WeatherServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/findNearByWeatherJSON", WeatherServer::answer);
        server.start();
        return new WeatherServer(server);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    static void answer(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        String body;
        if (query.getOrDefault("username", "").isEmpty()) {
            body = "{\"status\":{\"message\":\"a username is needed to use this service\",\"value\":10}}";
        } else {
            try {
                body = nearest(Double.parseDouble(query.get("lat")), Double.parseDouble(query.get("lng")));
            } catch (RuntimeException e) {
                body = "{\"status\":{\"message\":\"invalid lat/lng\",\"value\":14}}";
            }
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static String nearest(double lat, double lng) {
        Object[] best = null;
        double bestDistance = Double.MAX_VALUE;
        for (Object[] station : STATIONS) {
            double d = distanceKm(lat, lng, (Double) station[2], (Double) station[3]);
            if (d < bestDistance) {
                bestDistance = d;
                best = station;
            }
        }
        double seaLevel = (Double) best[6];
        // Answers with only the station, position, elevation and pressures; the live service's
        // observation also carries temperature, wind, clouds and the observation time.
        return String.format(Locale.ROOT, "{\"weatherObservation\":{\"ICAO\":\"%s\",\"stationName\":\"%s\",\"lat\":%s,\"lng\":%s,"
                        + "\"elevation\":%d,\"hectoPascAltimeter\":%s%s}}", best[0], best[1], best[2], best[3], best[4], best[5],
                Double.isNaN(seaLevel) ? "" : ",\"seaLevelPressure\":" + seaLevel);
    }

    static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    public static void main(String[] args) throws IOException {
        WeatherServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("weather service stand-in on http://localhost:" + server.port() + "/findNearByWeatherJSON");
    }
}
