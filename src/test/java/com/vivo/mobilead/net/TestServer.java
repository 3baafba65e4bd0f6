package com.vivo.mobilead.net;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A stand-in ad server on 127.0.0.1 for the tests: every path answers with the status and body
 * set, and the paths asked for are recorded.
 */
public final class TestServer implements AutoCloseable {

    public final List<String> requests = new CopyOnWriteArrayList<>();
    public volatile int status = 200;
    public volatile byte[] body = new byte[0];
    /** Sends the body in chunks, with no content length. */
    public volatile boolean chunked;
    private final HttpServer server;

    public TestServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestURI().getPath());
            byte[] b = body;
            exchange.sendResponseHeaders(status, status == 204 || b.length == 0 ? -1 : chunked ? 0 : b.length);
            if (status != 204 && b.length > 0) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(b);
                }
            }
            exchange.close();
        });
        server.start();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
