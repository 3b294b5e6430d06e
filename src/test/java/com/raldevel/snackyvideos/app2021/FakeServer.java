/*
 * Test helper: a local HTTP server holding a test's own answers, path -> status and JSON body, for
 * the rules that the stand-in server's data doesn't reach. It records the paths asked for.
 */
package com.raldevel.snackyvideos.app2021;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Each answer is held as a two-element array, status then JSON body, keyed by exact request path.
 */
public final class FakeServer implements AutoCloseable {
    private final HttpServer server;
    private final Map<String, Object[]> answers = new ConcurrentHashMap<>();
    /**
     * The server thread appends to this list while the test thread reads it, so the list is a
     * copy-on-write list.
     */
    public final List<String> asked = new CopyOnWriteArrayList<>();

    public FakeServer() throws Exception {
        // Port 0 lets the system choose a free port; `url()` reads back the one actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            asked.add(path);
            // The request body is read in full before the reply goes out.
            exchange.getRequestBody().readAllBytes();
            // Paths with no answer get status 404 and the body "{}".
            Object[] answer = answers.getOrDefault(path, new Object[]{404, "{}"});
            byte[] body = ((String) answer[1]).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders((Integer) answer[0], body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    public FakeServer answer(String path, int status, String json) {
        answers.put(path, new Object[]{status, json});
        return this;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @Override
    public void close() {
        // A delay of zero stops the server without waiting for exchanges still running.
        server.stop(0);
    }
}
