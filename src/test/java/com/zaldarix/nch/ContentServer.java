/*
 * A small JDK HttpServer that runs in the test JVM for as long as the tests need it. Each request
 * path is answered first from the replaced map and otherwise from the matching file under ROOT,
 * and a 404 with no body is sent when neither exists. start and stop are safe to repeat, and the
 * replacements last only until stop.
 */
package com.zaldarix.nch;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

/**
 * Serves stubs/content on 127.0.0.1:8765 from the test JVM, as the README's python server does:
 * the address that R.string.config_url and the content name. A path can be given another body.
 */
public final class ContentServer {
    /**
     * The path is relative, so the tests must run from the directory that contains stubs.
     */
    private static final Path ROOT = Paths.get("stubs", "content");
    private static final Map<String, String> replaced = new HashMap<>();
    private static HttpServer server;

    private ContentServer() {
    }

    public static synchronized void start() throws IOException {
        // Repeated starts reuse the running server.
        if (server != null) {
            return;
        }
        // A backlog of 0 lets the system choose its default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8765), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            byte[] body;
            // Handlers run on the server's threads while replace runs on the test thread, so both
            // use the class lock.
            synchronized (ContentServer.class) {
                body = replaced.containsKey(path) ? replaced.get(path).getBytes(StandardCharsets.UTF_8) : null;
            }
            // normalize resolves any ".." steps, and the startsWith check sends 404 for a path
            // that ends up outside ROOT; for example, "/../pom.xml" normalizes to "stubs/pom.xml".
            Path file = ROOT.resolve(path.substring(1)).normalize();
            if (body == null && file.startsWith(ROOT) && Files.isRegularFile(file)) {
                body = Files.readAllBytes(file);
            }
            // A length of -1 tells HttpServer that no body follows.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                if (body != null) {
                    out.write(body);
                }
            }
        });
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
        // The replacements are cleared even when no server was running.
        replaced.clear();
    }

    /** Serves body at path instead of the file there, until stop. */
    public static synchronized void replace(String path, String body) {
        replaced.put(path, body);
    }
}
