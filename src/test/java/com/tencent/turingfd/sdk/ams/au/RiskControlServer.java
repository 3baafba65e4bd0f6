package com.tencent.turingfd.sdk.ams.au;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;

/**
 * A risk-control server on 127.0.0.1 for the tests, speaking Haw's frames: it keeps the last
 * request's service, command and payload, and answers with the status and reply frame set.
 */
final class RiskControlServer implements AutoCloseable {
    volatile int service;
    volatile int command;
    volatile byte[] payload;

    volatile int status = 200;
    volatile int replyCommand;
    volatile int subCode;
    volatile int detailCode;
    volatile byte[] replyData = new byte[0];

    private final HttpServer server;

    RiskControlServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            DataInputStream in = new DataInputStream(exchange.getRequestBody());
            service = in.readInt();
            command = in.readInt();
            byte[] received = new byte[in.readInt()];
            in.readFully(received);
            payload = received;
            ByteArrayOutputStream frame = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(frame);
            out.writeInt(replyCommand);
            out.writeInt(subCode);
            out.writeInt(detailCode);
            out.writeInt(replyData.length);
            out.write(replyData);
            exchange.sendResponseHeaders(status, frame.size());
            try (OutputStream body = exchange.getResponseBody()) {
                frame.writeTo(body);
            }
            exchange.close();
        });
        server.start();
        System.setProperty(Haw.SERVER_URL_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    @Override
    public void close() {
        System.clearProperty(Haw.SERVER_URL_PROPERTY);
        server.stop(0);
    }
}
