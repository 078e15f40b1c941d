// Stand-in for the push API's subscribe server, which can't be had here. It serves HTTPS on
// 127.0.0.1:443 with the self-signed certificate in push-api.p12, keeps one subscription per
// registrationToken and answers every post with 200. Run it from the project root, as root:
//     java stubs/push-api/pushapi/PushApiServer.java
package pushapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class PushApiServer {

    static final String KEYSTORE = "stubs/push-api/push-api.p12";
    static final char[] PASSWORD = "changeit".toCharArray();

    private final Map<String, Map<String, String>> subscriptions = new ConcurrentHashMap<>();
    private final HttpsServer server;

    public PushApiServer() throws Exception {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(KEYSTORE)) {
            keys.load(in, PASSWORD);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, PASSWORD);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/api/v1/subscribe", this::subscribe);
    }

    public PushApiServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** The fields kept for one token, or null when it never posted. */
    public Map<String, String> subscription(String token) {
        return subscriptions.get(token);
    }

    private void subscribe(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        System.out.println(exchange.getRequestMethod() + " /api/v1/subscribe " + body);
        Map<String, String> fields = new HashMap<>();
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                fields.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
            }
        }
        String token = fields.get("registrationToken");
        if (token != null) {
            subscriptions.computeIfAbsent(token, t -> new ConcurrentHashMap<>()).putAll(fields);
        }
        exchange.sendResponseHeaders(200, -1);
        exchange.close();
    }

    public static void main(String[] args) throws Exception {
        new PushApiServer().start();
        System.out.println("push API stand-in on https://127.0.0.1:443/api/v1/subscribe");
    }
}
