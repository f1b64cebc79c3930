// Stand-in for the recordings service and the short-link service: a small local HTTPS server over stubs/data.
package stubs.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.net.BindException;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Serves, on 127.0.0.1:443, what the app asks of the two hosts (told apart by the Host header):
 * on m.starmakerstudios.com the recording detail by id and the files the data lists, on tmx28.app
 * a 302 from a short-link code to its recordings link. Data: stubs/data/recordings.json
 * (-Dstub.data); key: the PKCS12 keystore at -Dstub.keystore (password changeit).
 */
public class RecordingsServer implements HttpHandler {

    public static HttpsServer server;
    public static boolean started;

    /** Starts the server once; later calls do nothing. Its threads are daemons. */
    public static synchronized void start() throws Exception {
        if (server != null || started) return;
        started = true;
        final Exception[] failure = new Exception[1];
        // The server's dispatcher thread takes the daemon flag of the thread that starts it.
        Thread starter = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    char[] password = "changeit".toCharArray();
                    KeyStore keyStore = KeyStore.getInstance("PKCS12");
                    try (FileInputStream in = new FileInputStream(System.getProperty("stub.keystore"))) {
                        keyStore.load(in, password);
                    }
                    KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
                    kmf.init(keyStore, password);
                    SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
                    ssl.init(kmf.getKeyManagers(), null, null);
                    // The JDK's TLS tables are set up once per JVM and fail under the host's
                    // Conscrypt provider, so they are set up here with it briefly removed.
                    Provider[] providers = Security.getProviders();
                    Security.removeProvider(providers[0].getName());
                    try {
                        ssl.createSSLEngine();
                    } finally {
                        Security.insertProviderAt(providers[0], 1);
                    }
                    HttpsServer s = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
                    s.setHttpsConfigurator(new HttpsConfigurator(ssl));
                    s.createContext("/", new RecordingsServer());
                    s.setExecutor(Executors.newCachedThreadPool(r -> {
                        Thread t = new Thread(r, "stub-server");
                        t.setDaemon(true);
                        return t;
                    }));
                    s.start();
                    server = s;
                } catch (BindException e) {
                    // already serving, started from another test sandbox of this JVM
                } catch (Exception e) {
                    failure[0] = e;
                }
            }
        });
        starter.setDaemon(true);
        starter.start();
        starter.join();
        if (failure[0] != null) throw failure[0];
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).split(":")[0];
            String[] parts = exchange.getRequestURI().getPath().split("/");
            JSONObject data = JSON.parseObject(new String(Files.readAllBytes(dataFile("recordings.json").toPath()), StandardCharsets.UTF_8));
            if (host.equals("tmx28.app")) {
                // /<code> -> 302 to the recordings link
                String target = parts.length == 2 ? data.getJSONObject("links").getString(parts[1]) : null;
                if (target == null) {
                    send(exchange, 404, "text/plain", "unknown code".getBytes(StandardCharsets.UTF_8));
                } else {
                    exchange.getResponseHeaders().set("Location", target);
                    send(exchange, 302, "text/plain", new byte[0]);
                }
            } else if (parts.length == 6 && parts[1].equals("api") && parts[2].equals("recordings") && parts[5].equals("detail")) {
                // /api/recordings/{id}/share/detail -> {"user":{...},"recording":{...}}
                JSONObject recording = data.getJSONObject("recordings").getJSONObject(parts[3]);
                if (recording == null) {
                    send(exchange, 404, "application/json", "{\"error\":\"not found\"}".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 200, "application/json", recording.toJSONString().getBytes(StandardCharsets.UTF_8));
                }
            } else if (parts.length == 3 && parts[1].equals("files") && data.getJSONObject("files").containsKey(parts[2])) {
                // /files/<name> -> the listed file's bytes
                byte[] bytes = Files.readAllBytes(dataFile(parts[2]).toPath());
                send(exchange, 200, data.getJSONObject("files").getString(parts[2]), bytes);
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    public static File dataFile(String name) {
        return new File(System.getProperty("stub.data"), name);
    }

    public static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
