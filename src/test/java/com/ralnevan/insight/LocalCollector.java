package com.ralnevan.insight;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

/**
 * A stand-in collector on 127.0.0.1: takes one HTTP/1.1 request per connection, records it and
 * answers with the next queued status (200 when none is queued). Header names are not checked.
 */
public final class LocalCollector implements AutoCloseable {
    private static LocalCollector shared;

    public static final class Request {
        public final String method;
        public final String path;
        public final String contentEncoding;
        public final byte[] body;

        Request(String method, String path, String contentEncoding, byte[] body) {
            this.method = method;
            this.path = path;
            this.contentEncoding = contentEncoding;
            this.body = body;
        }

        /** The body as text, unzipped when it was sent gzip-encoded. */
        public String text() throws IOException {
            byte[] data = body;
            if ("gzip".equals(contentEncoding)) {
                data = read(new GZIPInputStream(new ByteArrayInputStream(body)), -1);
            }
            return new String(data, StandardCharsets.UTF_8);
        }
    }

    private final ServerSocket server;
    private final LinkedBlockingQueue<Request> requests = new LinkedBlockingQueue<>();
    private final List<Integer> statuses = new CopyOnWriteArrayList<>();
    private volatile String reply = "{}";

    public LocalCollector() throws IOException {
        server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread(() -> {
            while (!server.isClosed()) {
                try (Socket socket = server.accept()) {
                    serve(socket);
                } catch (IOException ignored) {
                }
            }
        }, "local-collector");
        accept.setDaemon(true);
        accept.start();
    }

    /** One collector for a whole test run, for SDKs whose address is set once per process. */
    public static synchronized LocalCollector shared() throws IOException {
        if (shared == null) {
            shared = new LocalCollector();
        }
        return shared;
    }

    private void serve(Socket socket) throws IOException {
        InputStream in = socket.getInputStream();
        String[] requestLine = readLine(in).split(" ");
        int length = 0;
        String encoding = null;
        String line;
        while (!(line = readLine(in)).isEmpty()) {
            int colon = line.indexOf(':');
            String name = colon < 0 ? line : line.substring(0, colon).trim().toLowerCase(Locale.US);
            String value = colon < 0 ? "" : line.substring(colon + 1).trim();
            if (name.equals("content-length")) {
                length = Integer.parseInt(value);
            } else if (name.equals("content-encoding")) {
                encoding = value;
            }
        }
        byte[] body = read(in, length);
        requests.add(new Request(requestLine[0], requestLine.length > 1 ? requestLine[1] : "", encoding, body));
        int status = statuses.isEmpty() ? 200 : statuses.remove(0);
        byte[] out = reply.getBytes(StandardCharsets.UTF_8);
        OutputStream os = socket.getOutputStream();
        os.write(("HTTP/1.1 " + status + " X\r\nContent-Length: " + out.length + "\r\nConnection: close\r\n\r\n")
                .getBytes(StandardCharsets.ISO_8859_1));
        os.write(out);
        os.flush();
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1 && c != '\n') {
            if (c != '\r') {
                line.write(c);
            }
        }
        return line.toString("ISO-8859-1");
    }

    public String url() {
        return "http://127.0.0.1:" + server.getLocalPort();
    }

    public void queueStatus(int status) {
        statuses.add(status);
    }

    public void reply(String text) {
        reply = text;
    }

    /** The next request, waiting up to ten seconds; null when none came. */
    public Request take() throws InterruptedException {
        return requests.poll(10, TimeUnit.SECONDS);
    }

    /** The next request to a path starting with prefix whose body holds text; others are skipped. */
    public Request take(String prefix, String text) throws Exception {
        Request request;
        while ((request = take()) != null) {
            if (request.path.startsWith(prefix) && (text == null || request.text().contains(text))) {
                return request;
            }
        }
        return null;
    }

    static byte[] read(InputStream in, int length) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((length < 0 || out.size() < length)
                && (n = in.read(buffer, 0, length < 0 ? buffer.length : Math.min(buffer.length, length - out.size()))) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    @Override
    public void close() throws IOException {
        if (this != shared) {
            server.close();
        }
    }
}
