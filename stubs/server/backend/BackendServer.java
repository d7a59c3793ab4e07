/*
 * Stand-in for the app's backend (rewards-host.example, api.example, offers.example) and Aarki's
 * offers API (ar.aarki.net), none of which can be had here. It serves HTTPS on 127.0.0.1:443 and
 * HTTP on 127.0.0.1:80 (gift icons), answering from one catalogue file: the last segment of the
 * path, less ".json", names the feed (dailyapps, premiumapps, hotapps, xmasapps, gifts, offerwalls,
 * offers). An entry with "countries" is kept only for those countries when the request has a
 * country parameter; an entry with "offer_type" only for that type when the request has one. Any
 * .png is the placeholder icon. The hostnames reach it by the hosts file beside it
 * (-Djdk.net.hosts.file), and its certificate is trusted by the trust store that the build makes.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class BackendServer {

    private static final Path HOME = Paths.get("stubs/server");
    private static final Path CATALOGUE = HOME.resolve("catalogue.json");

    /** Each request's host and path with its query, in the order they came. */
    public static final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    private static volatile Path catalogue = CATALOGUE;
    private static HttpsServer https;
    private static HttpServer http;

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("Serving on https://127.0.0.1:443 and http://127.0.0.1:80");
    }

    /** Starts the server once; later calls find it running. */
    public static synchronized void start() throws IOException, GeneralSecurityException {
        if (https != null) {
            return;
        }
        char[] password = System.getProperty("backend.password").toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(System.getProperty("backend.keystore"))) {
            keys.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keyManagers.getKeyManagers(), null, null);

        HttpHandler handler = new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange);
            }
        };
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", handler);
        https.start();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        http.createContext("/", handler);
        http.start();
    }

    /** Answers from another catalogue file, or from the usual one again when given null. */
    public static void useCatalogue(Path file) {
        catalogue = file != null ? file : CATALOGUE;
    }

    private static void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        requests.add(exchange.getRequestHeaders().getFirst("Host") + path + (query != null ? "?" + query : ""));
        try {
            if (path.endsWith(".png")) {
                send(exchange, 200, "image/png", Files.readAllBytes(HOME.resolve("icon.png")));
                return;
            }
            String feed = path.substring(path.lastIndexOf('/') + 1).replace(".json", "");
            JSONArray entries = new JSONObject(new String(Files.readAllBytes(catalogue), StandardCharsets.UTF_8)).optJSONArray(feed);
            if (entries == null) {
                send(exchange, 404, "text/plain", ("No feed " + feed).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, String> parameters = parse(query);
            JSONArray answer = new JSONArray();
            for (int i = 0; i < entries.length(); i++) {
                JSONObject entry = entries.getJSONObject(i);
                if (offered(entry, parameters)) {
                    answer.put(entry);
                }
            }
            send(exchange, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
        } catch (JSONException e) {
            send(exchange, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private static boolean offered(JSONObject entry, Map<String, String> parameters) throws JSONException {
        String country = parameters.get("country");
        if (country != null && entry.has("countries")) {
            JSONArray countries = entry.getJSONArray("countries");
            boolean found = false;
            for (int i = 0; i < countries.length(); i++) {
                found |= country.equals(countries.getString(i));
            }
            if (!found) {
                return false;
            }
        }
        String type = parameters.get("offer_type");
        return type == null || !entry.has("offer_type") || type.equals(entry.getString("offer_type"));
    }

    private static Map<String, String> parse(String query) {
        Map<String, String> parameters = new HashMap<String, String>();
        if (query != null) {
            for (String pair : query.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    parameters.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return parameters;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
