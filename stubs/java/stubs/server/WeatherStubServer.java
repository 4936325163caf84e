// Stand-in server (own code) for the web services the app calls, answering from what each request
// asks, on this machine (JDK HTTP server):
//   GET /api.php?param=<ParamCodec payload>  the app's weather API: type=8 forecast, type=9 forecast at a
//                                            time, type=4 geocoding (address= forward, latlng= reverse),
//                                            type=1 the key for ipfind; replies wrapped as
//                                            ParamCodec.unwrapPayload reads them
//   GET /me?auth=<key>                       ipfind: the caller's city (plain JSON)
//   GET /search?q=&format=json&limit=        Nominatim search (plain JSON array)
//   GET /pep/gcc                             the caller's country code (plain text)
// Start it with start(port) (0 picks a free port) and point the app at it with pointAppAtIt(), or run
// main with a port argument.
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class WeatherStubServer {
    /** System properties the app reads for the base URLs of its three Retrofit services. */
    public static final String API_URL_PROPERTY = "weather.api.url";
    public static final String IP_URL_PROPERTY = "weather.ip.url";
    public static final String GEO_URL_PROPERTY = "weather.geo.url";
    /** The full URL of the country-code lookup (default http://gsp1.apple.com/pep/gcc). */
    public static final String COUNTRY_URL_PROPERTY = "weather.country.url";

    private static final String ALPHANUMERIC = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
    private static final SecureRandom RANDOM = new SecureRandom();

    private final HttpServer server;

    private WeatherStubServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        ExecutorService executor = Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "weather-stub-server");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
    }

    /**
     * Starts listening on 127.0.0.1; port 0 picks a free port.
     */
    public static WeatherStubServer start(int port) throws IOException {
        WeatherStubServer stub = new WeatherStubServer(port);
        stub.server.start();
        return stub;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /**
     * "http://127.0.0.1:<port>/", the base URL of every service here.
     */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    /**
     * Sets the app's base-URL properties to this server.
     */
    public void pointAppAtIt() {
        System.setProperty(API_URL_PROPERTY, getBaseUrl());
        System.setProperty(IP_URL_PROPERTY, getBaseUrl());
        System.setProperty(GEO_URL_PROPERTY, getBaseUrl());
        System.setProperty(COUNTRY_URL_PROPERTY, getBaseUrl() + "pep/gcc");
    }

    public static void main(String[] args) throws IOException {
        WeatherStubServer stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Weather stand-in server at " + stub.getBaseUrl()
                + " (-D" + API_URL_PROPERTY + "=, -D" + IP_URL_PROPERTY + "=, -D" + GEO_URL_PROPERTY + "=" + stub.getBaseUrl() + ")");
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            String path = exchange.getRequestURI().getPath();
            String caller = exchange.getRemoteAddress().getAddress().getHostAddress();
            if (path.endsWith("/api.php")) {
                api(exchange, query.get("param"));
            } else if (path.endsWith("/me")) {
                if (!validKey(query.get("auth"))) {
                    send(exchange, 401, "application/json", Json.write(Json.obj("error", "Invalid or missing auth key")));
                } else {
                    send(exchange, 200, "application/json", Json.write(Cities.ipJson(caller)));
                }
            } else if (path.endsWith("/search")) {
                int limit = query.containsKey("limit") ? Integer.parseInt(query.get("limit")) : 10;
                String q = query.get("q") == null ? "" : query.get("q");
                send(exchange, 200, "application/json", Json.write(Cities.searchJson(q, limit)));
            } else if (path.endsWith("/pep/gcc")) {
                send(exchange, 200, "text/plain", Cities.forIp(caller).countryCode);
            } else {
                send(exchange, 404, "text/plain", "Not found: " + path);
            }
        } catch (Exception e) {
            send(exchange, 400, "text/plain", "Bad request: " + e);
        }
    }

    /**
     * The payload is "version=1&type=<n>&app_id=<id>&request=<URL>"; the request URL has its own
     * "?" and "&", so it is everything after "request=".
     */
    private void api(HttpExchange exchange, String param) throws IOException {
        if (param == null || param.isEmpty()) {
            send(exchange, 400, "text/plain", "Missing param");
            return;
        }
        String payload = unwrapRequest(param);
        int at = payload.indexOf("request=");
        if (at < 0) {
            send(exchange, 400, "text/plain", "No request in payload");
            return;
        }
        Map<String, String> fields = parseQuery(payload.substring(0, at));
        String request = payload.substring(at + "request=".length());
        int question = request.indexOf('?');
        String requestPath = question < 0 ? request : request.substring(0, question);
        Map<String, String> requestQuery = parseQuery(question < 0 ? "" : request.substring(question + 1));
        String type = fields.get("type");
        String reply;
        if ("8".equals(type) || "9".equals(type)) {
            String[] point = requestPath.substring(requestPath.lastIndexOf('/') + 1).split(",");
            double lat = Double.parseDouble(point[0]), lng = Double.parseDouble(point[1]);
            boolean atTime = "9".equals(type);
            long time = atTime ? Long.parseLong(point[2]) : System.currentTimeMillis() / 1000;
            reply = Json.write(Forecasts.forecast(lat, lng, time, atTime));
        } else if ("4".equals(type) && requestQuery.containsKey("latlng")) {
            String[] point = requestQuery.get("latlng").split(",");
            reply = Json.write(Cities.reverseGeocodeJson(Double.parseDouble(point[0].trim()), Double.parseDouble(point[1].trim())));
        } else if ("4".equals(type) && requestQuery.containsKey("address")) {
            reply = Json.write(Cities.geocodeJson(requestQuery.get("address")));
        } else if ("1".equals(type)) {
            reply = issueKey(fields.get("app_id") == null ? "" : fields.get("app_id"));
        } else {
            send(exchange, 400, "text/plain", "Unknown request type " + type);
            return;
        }
        send(exchange, 200, "text/plain", wrapReply(reply));
    }

    private static Map<String, String> parseQuery(String raw) throws UnsupportedEncodingException {
        Map<String, String> map = new HashMap<>();
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            map.put(key, value);
        }
        return map;
    }

    /**
     * Undoes ParamCodec.wrapPayload (after the query decoding): drops the 5 padding characters at
     * each end and the 5 after the 10th, Base64-decodes and gunzips.
     */
    static String unwrapRequest(String wrapped) throws IOException {
        String inner = wrapped.substring(5, wrapped.length() - 5);
        byte[] bytes = Base64.getMimeDecoder().decode(inner.substring(0, 10) + inner.substring(15));
        return gunzip(bytes);
    }

    /**
     * What ParamCodec.unwrapPayload reads: the text form-URL-encoded (it URL-decodes after
     * gunzip), gzipped, Base64 without line breaks, with 5 random alphanumerics at the start,
     * after the 10th character and at the end.
     */
    static String wrapReply(String text) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
            gzip.write(URLEncoder.encode(text, "UTF-8").getBytes(StandardCharsets.UTF_8));
        }
        String b = Base64.getEncoder().encodeToString(out.toByteArray());
        return randomAlphanumeric() + b.substring(0, 10) + randomAlphanumeric() + b.substring(10) + randomAlphanumeric();
    }

    private static String gunzip(byte[] bytes) throws IOException {
        if (bytes.length < 2 || (bytes[0] & 0xff) != 0x1f || (bytes[1] & 0xff) != 0x8b) {
            return new String(bytes, StandardCharsets.UTF_8);
        }
        try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(bytes))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    private static String randomAlphanumeric() {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < 5; i++) s.append(ALPHANUMERIC.charAt(RANDOM.nextInt(ALPHANUMERIC.length())));
        return s.toString();
    }

    private static String sha256Hex(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * An ipfind key for an app id: 16 hex digits of the id's hash and 8 of a check, so /me can
     * tell an issued key from any other text, also after a restart.
     */
    static String issueKey(String appId) {
        String id = sha256Hex("key|" + appId).substring(0, 16);
        return id + sha256Hex("check|" + id).substring(0, 8);
    }

    static boolean validKey(String key) {
        return key != null && key.length() == 24 && sha256Hex("check|" + key.substring(0, 16)).substring(0, 8).equals(key.substring(16));
    }

    private static void send(HttpExchange exchange, int status, String contentType, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", contentType + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
