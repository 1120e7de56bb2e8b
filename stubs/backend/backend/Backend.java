/*
 * Stand-in for the app's backend server, which can't be had: a small HTTP server on this machine
 * that answers the app's requests under https://service.example/siteapp/ and
 * https://www.flightbooking.example/siteapp/ (port 443; port 80 answers the same over plain http,
 * as the picture links in data.json name it). Both names resolve to this machine through the
 * hosts file that build/android.sh writes (-Djdk.net.hosts.file); the TLS key store is the one
 * that the JVM trusts (-Djavax.net.ssl.trustStore), made for both names.
 *
 * State lives in memory in a Store seeded from data.json. Each area of the app has its own class
 * of endpoints, registered below. Every reply is HTTP 200 with JSON, as the app expects.
 *
 * Tests start it in-process with Backend.start(); the start command runs main() as a process.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class Backend {

    /** An endpoint: reads the request's parameters and answers an object that Gson writes. */
    public interface Endpoint {
        Object answer(Request request);
    }

    /** The query and form parameters of one request. */
    public static class Request {
        final Map<String, String> params = new HashMap<>();

        /** The parameter's value, or "" when it was not sent. */
        public String get(String name) {
            return params.getOrDefault(name, "");
        }
    }

    private static Backend running;

    final Store store = new Store();
    final Map<String, Endpoint> endpoints = new HashMap<>();
    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private HttpServer http;

    private Backend() {
        Accounts.register(this);
        Reports.register(this);
        Images.register(this);
        Money.register(this);
        Recharges.register(this);
        Wallet.register(this);
        News.register(this);
        Hotels.register(this);
        Bus.register(this);
        Flights.register(this);
    }

    /** Starts the backend once per JVM, or does nothing when it is running already. */
    public static synchronized Backend start() throws Exception {
        if (running == null) {
            Backend backend = new Backend();
            backend.listen();
            running = backend;
        }
        return running;
    }

    static synchronized Backend running() {
        return running;
    }

    /** Puts every record back as data.json seeds it. */
    public static synchronized void reset() {
        running.store.reset();
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("Backend stand-in listening on https://service.example/siteapp/ and "
                + "https://www.flightbooking.example/siteapp/");
    }

    /**
     * Makes path (relative to /siteapp/) answer with endpoint. A path ending in "/" answers each
     * file directly in it, such as "images/" for images/logo.png; the request's "path" parameter
     * then holds the file's name.
     */
    void on(String path, Endpoint endpoint) {
        endpoints.put("/siteapp/" + path, endpoint);
    }

    private void listen() throws Exception {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("service.example"), 0), 0);
        // Each connection to port 80 or 443 carries one request (see relay), so its answers tell
        // clients not to keep the connection for another.
        http.createContext("/", exchange -> {
            exchange.getResponseHeaders().set("Connection", "close");
            handle(exchange);
        });
        http.start();

        String keyStorePath = System.getProperty("javax.net.ssl.trustStore");
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStorePath)) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        // Both names resolve to the same address; port 443 is port 80 over TLS.
        InetAddress address = InetAddress.getByName("service.example");
        for (ServerSocket front : new ServerSocket[] {new ServerSocket(80, 50, address),
                ssl.getServerSocketFactory().createServerSocket(443, 50, address)}) {
            Thread accept = new Thread(() -> {
                while (true) {
                    try {
                        Socket client = front.accept();
                        Thread exchange = new Thread(() -> relay(client, http.getAddress()));
                        exchange.setDaemon(true);
                        exchange.start();
                    } catch (IOException e) {
                        return;
                    }
                }
            });
            accept.setDaemon(true);
            accept.start();
        }
    }

    /**
     * Ports 80 and 443 pass each connection on to the http server, one request per connection.
     * Clients send some query characters unencoded (such as "|" or "{"), which the JDK server
     * refuses with 400, so the relay percent-encodes them in the request line.
     */
    private static void relay(Socket client, InetSocketAddress server) {
        try (Socket front = client; Socket upstream = new Socket(server.getAddress(), server.getPort())) {
            InputStream in = front.getInputStream();
            OutputStream out = upstream.getOutputStream();
            StringBuilder line = new StringBuilder();
            for (int c = in.read(); c >= 0 && c != '\n'; c = in.read()) {
                line.append((char) c);
            }
            String[] parts = line.toString().split(" ", 3);
            if (parts.length == 3) {
                StringBuilder target = new StringBuilder();
                for (char c : parts[1].toCharArray()) {
                    target.append(c > ' ' && c < 0x7f && "\"<>\\^`{|}[]".indexOf(c) < 0 ? String.valueOf(c) : String.format("%%%02X", (int) c));
                }
                line = new StringBuilder(parts[0] + " " + target + " " + parts[2]);
            }
            out.write((line + "\nConnection: close\r\n").getBytes(StandardCharsets.ISO_8859_1));
            Thread forward = new Thread(() -> {
                try {
                    in.transferTo(out);
                } catch (IOException e) {
                    // The exchange is over.
                }
            });
            forward.setDaemon(true);
            forward.start();
            upstream.getInputStream().transferTo(front.getOutputStream());
        } catch (IOException e) {
            // The client or the server closed the connection.
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        Request request = new Request();
        parse(exchange.getRequestURI().getRawQuery(), request);
        parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), request);
        String path = exchange.getRequestURI().getPath();
        Endpoint endpoint = endpoints.get(path);
        int slash = path.lastIndexOf('/');
        if (endpoint == null && slash >= 0) {
            endpoint = endpoints.get(path.substring(0, slash + 1));
            request.params.put("path", path.substring(slash + 1));
        }
        byte[] body;
        String type = "application/json; charset=utf-8";
        int status = 200;
        if (endpoint == null) {
            status = 404;
            body = "{\"result\":\"0\",\"message\":\"Unknown service\"}".getBytes(StandardCharsets.UTF_8);
        } else {
            Object answer;
            synchronized (this) {
                answer = endpoint.answer(request);
            }
            if (answer instanceof byte[]) {
                body = (byte[]) answer;
                type = "image/png";
            } else {
                body = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
            }
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void parse(String encoded, Request request) {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            request.params.put(URLDecoder.decode(name, StandardCharsets.UTF_8),
                    URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }
}
