package com.tencent.turingfd.sdk.ams.au;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * The link to the risk-control server. One request is one HTTP POST to the address that the
 * system property SERVER_URL_PROPERTY sets (there is no built-in address). The body is a frame:
 * service id, request command, payload length, payload (big-endian ints). The reply's body is:
 * response command, the server's sub code and detail code, payload length, payload.
 */
public class Haw {
    public static final String SERVER_URL_PROPERTY = "turingfd.server.url";

    /** No server address is set. */
    public static final int NO_SERVER = -20001;
    /** The connection or the transfer failed. */
    public static final int IO_FAILED = -20002;
    /** The server answered with an HTTP status other than 200; subCode holds the status. */
    public static final int HTTP_FAILED = -20003;
    /** The reply is for another command; detailCode holds the command it names. */
    public static final int WRONG_COMMAND = -20004;
    /** The server refused the request; its sub and detail codes are kept. */
    public static final int SERVER_FAILED = -20005;

    public static final Haw INSTANCE = new Haw();

    public static final int TIMEOUT_MS = 15000;

    /** headers, when not null, are added to the HTTP request. */
    public Kiwifruit send(int service, byte[] payload, int requestCmd, int responseCmd, Map<String, String> headers) {
        String address = System.getProperty(SERVER_URL_PROPERTY);
        if (TextUtils.isEmpty(address)) {
            return new Kiwifruit(NO_SERVER, new byte[0], 0, 0);
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(address).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/octet-stream");
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            ByteArrayOutputStream frame = new ByteArrayOutputStream(payload.length + 12);
            DataOutputStream out = new DataOutputStream(frame);
            out.writeInt(service);
            out.writeInt(requestCmd);
            out.writeInt(payload.length);
            out.write(payload);
            connection.setFixedLengthStreamingMode(frame.size());
            OutputStream body = connection.getOutputStream();
            try {
                frame.writeTo(body);
            } finally {
                Ara.closeQuietly(body);
            }
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                return new Kiwifruit(HTTP_FAILED, new byte[0], status, 0);
            }
            InputStream reply = connection.getInputStream();
            try {
                DataInputStream in = new DataInputStream(reply);
                int command = in.readInt();
                int subCode = in.readInt();
                int detailCode = in.readInt();
                byte[] data = new byte[in.readInt()];
                in.readFully(data);
                if (command != responseCmd) {
                    return new Kiwifruit(WRONG_COMMAND, new byte[0], subCode, command);
                }
                if (subCode != 0) {
                    return new Kiwifruit(SERVER_FAILED, new byte[0], subCode, detailCode);
                }
                return new Kiwifruit(0, data, 0, detailCode);
            } finally {
                Ara.closeQuietly(reply);
            }
        } catch (Throwable ignored) {
            return new Kiwifruit(IO_FAILED, new byte[0], 0, 0);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
