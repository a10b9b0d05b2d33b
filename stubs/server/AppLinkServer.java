// A stand-in for the app-link server: serves the app lists and their icons and logs install reports.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * GET /app_link/NAME/ answers app_link/NAME.json, GET /icons/FILE answers icons/FILE (both under
 * the root folder, 404 when missing), and /app_name/ prints the install report posted to it.
 * Run: java stubs/server/AppLinkServer.java [port] (default 8920), from the project folder.
 */
public class AppLinkServer {

    // The bodies of the /app_name/ reports received, oldest first.
    public static final List<String> reports = Collections.synchronizedList(new ArrayList<String>());

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8920;
        start(port, Path.of("stubs/server"));
        System.out.println("App-link server stand-in on http://127.0.0.1:" + port);
    }

    /**
     * Starts the server on 127.0.0.1:port, serving the files under root.
     */
    public static HttpServer start(int port, final Path root) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/app_link/", exchange -> {
            String name = exchange.getRequestURI().getPath().substring("/app_link/".length());
            if (name.endsWith("/")) {
                name = name.substring(0, name.length() - 1);
            }
            sendFile(exchange, root.resolve("app_link").resolve(name + ".json"), "application/json; charset=utf-8");
        });
        server.createContext("/icons/", exchange -> {
            String name = exchange.getRequestURI().getPath().substring("/icons/".length());
            sendFile(exchange, root.resolve("icons").resolve(name), "image/png");
        });
        server.createContext("/app_name/", exchange -> {
            String body;
            try (InputStream in = exchange.getRequestBody()) {
                body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            reports.add(body);
            System.out.println("app_name report: " + URLDecoder.decode(body, StandardCharsets.UTF_8));
            send(exchange, 200, "application/json; charset=utf-8", "{\"status\": true}\n".getBytes(StandardCharsets.UTF_8));
        });
        server.start();
        return server;
    }

    private static void sendFile(HttpExchange exchange, Path file, String type) throws IOException {
        if (!Files.isRegularFile(file)) {
            send(exchange, 404, "text/plain", "Not found\n".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(exchange, 200, type, Files.readAllBytes(file));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
