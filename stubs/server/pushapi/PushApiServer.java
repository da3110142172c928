/*
 * Stand-in for the Oblazo push API, which can't be had here: an HTTPS server on this machine that does
 * the API's work in memory. The apps, with their configuration, actions and topics, come from a JSON data
 * file; localhost.p12 beside it is the self-signed keystore for localhost and 127.0.0.1.
 * The tests start it in process. On its own, with org.json on the class path:
 *   java -cp <jar with org.json> stubs/server/pushapi/PushApiServer.java PORT stubs/server/apps.json
 */
package pushapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class PushApiServer {

    /** The registered devices by deviceId. */
    public final Map<String, JSONObject> devices = new ConcurrentHashMap<>();
    /** The recorded events, each with its "type": visit, push or location. */
    public final List<JSONObject> events = new CopyOnWriteArrayList<>();

    /** The topic codes that each device is subscribed to. */
    public final Map<String, Set<String>> subscriptions = new ConcurrentHashMap<>();
    private final AtomicInteger lastDeviceId = new AtomicInteger();
    private final JSONObject apps;
    private final HttpsServer server;

    public static void main(String[] args) throws Exception {
        PushApiServer api = new PushApiServer(Integer.parseInt(args[0]), Paths.get(args[1]));
        System.out.println("Push API stand-in on https://localhost:" + api.getPort() + "/v1");
    }

    /**
     * Starts the server.
     *
     * @param port     the port, 0 for any free one
     * @param dataFile the apps' JSON data file, with localhost.p12 beside it
     */
    public PushApiServer(int port, Path dataFile) throws Exception {
        apps = new JSONObject(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8));
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(dataFile.resolveSibling("localhost.p12"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("localhost", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/v1/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        int status = 400;
        JSONObject response = new JSONObject();
        try {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Object data = answer(method, exchange.getRequestURI().getPath(), query(exchange.getRequestURI().getRawQuery()),
                    body.isBlank() ? new JSONObject() : new JSONObject(body));
            status = data != null ? 200 : 404;
            response.put("statusCode", status).put("message", status == 200 ? "OK" : "Not Found").put("data", data);
        } catch (JSONException e) {
            response = new JSONObject();
        }
        byte[] bytes = response.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
        System.out.println(method + " " + exchange.getRequestURI() + " -> " + status);
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                String[] parts = pair.split("=", 2);
                query.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                        parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
            }
        }
        return query;
    }

    /**
     * @return the answer's data, null for 404
     */
    private Object answer(String method, String path, Map<String, String> query, JSONObject body) throws JSONException {
        JSONObject app = apps.optJSONObject(String.valueOf(query.get("appKey")));
        String deviceId = query.get("deviceId");
        if (app == null) {
            return null;
        }
        switch (method + " " + path) {
            case "GET /v1/application/all":
                return new JSONObject().put("configuration", app.getJSONObject("configuration"));
            case "POST /v1/device":
                deviceId = "device-" + lastDeviceId.incrementAndGet();
                devices.put(deviceId, body.put("deviceId", deviceId));
                subscriptions.put(deviceId, ConcurrentHashMap.newKeySet());
                return device(app, deviceId);
            case "PUT /v1/device":
                JSONObject device = deviceId != null ? devices.get(deviceId) : null;
                if (device == null) {
                    return null;
                }
                for (String key : body.keySet()) {
                    device.put(key, body.get(key));
                }
                device.put("deviceId", deviceId);
                return device(app, deviceId);
            case "GET /v1/device/topics":
            case "POST /v1/device/topics":
            case "DELETE /v1/device/topics":
                Set<String> subscribed = deviceId != null ? subscriptions.get(deviceId) : null;
                if (subscribed == null) {
                    return null;
                }
                JSONArray codes = body.optJSONArray("topics");
                for (int i = 0; codes != null && i < codes.length(); i++) {
                    if (method.equals("POST")) {
                        subscribed.add(codes.getString(i));
                    } else if (method.equals("DELETE")) {
                        subscribed.remove(codes.getString(i));
                    }
                }
                JSONArray topics = new JSONArray(app.getJSONArray("topics").toString());
                for (int i = 0; i < topics.length(); i++) {
                    JSONObject topic = topics.getJSONObject(i);
                    topic.put("subscribed", subscribed.contains(topic.getString("code")));
                }
                return topics;
            case "POST /v1/event/visit":
            case "POST /v1/event/push":
            case "POST /v1/event/location":
                events.add(body.put("type", path.substring(path.lastIndexOf('/') + 1)));
                return new JSONObject();
            default:
                return null;
        }
    }

    private JSONObject device(JSONObject app, String deviceId) throws JSONException {
        return new JSONObject(devices.get(deviceId).toString()).put("actions", app.getJSONArray("actions"));
    }
}
