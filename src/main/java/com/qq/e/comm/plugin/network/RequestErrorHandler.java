/*
 * Turns a failed HTTP request into a numeric error code by exception type, logs a message, and
 * hands the code to the subclass through handleError. onFailure is final, so every subclass gets
 * the same mapping and only decides what to do with the code.
 */
package com.qq.e.comm.plugin.network;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.http.HttpRequest;
import com.qq.e.comm.util.GDTLogger;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLHandshakeException;

public abstract class RequestErrorHandler implements HttpListener {
    /**
     * type is always one of 3000 to 3004, as chosen by onFailure.
     */
    abstract public void handleError(HttpRequest req, int type, Exception ex);

    @Override
    public final void onFailure(HttpRequest user, Exception ex) {
        String msg;
        int errorCode;
        // Socket timeout gives 3002, unknown host 3003, connection failure 3001, SSL handshake
        // failure 3004, and anything else 3000.
        if (ex instanceof SocketTimeoutException) {
            errorCode = 3002;
            msg = new StringBuilder().append(decrypt_string.decrypt(new int[]{38421, 125252, 125129, 72592, 127971, 92431, 125252, 125129, 73186, 129623, 116719, 124325, 117015, 116781}))
                .append(ex.getMessage()).toString();

        } else if (ex instanceof UnknownHostException) {

            errorCode = 3003;
            msg = new StringBuilder().append(decrypt_string.decrypt(new int[]{3547, 94858, 94983, 82902, 89652, 96499, 127681, 94858, 94983, 99884, 90521, 89121, 97899, 86745, 87011}))
                .append(ex.getMessage()).toString();

        } else if (ex instanceof ConnectException) {
            errorCode = 3001;
            msg = new StringBuilder().append(decrypt_string.decrypt(new int[]{24937, 73272, 73653, 81515, 81745, 106099, 73272, 73653, 125598, 68907, 77971, 70361, 81515, 81745}))
                .append(ex.getMessage()).toString();

        } else if (ex instanceof SSLHandshakeException) {
            errorCode = 3004;
            // The last three branches use the same message prefix, so in the log only the
            // exception text tells them apart; the code passed on differs.
            msg = new StringBuilder().append(decrypt_string.decrypt(new int[]{24937, 73272, 73653, 81515, 81745, 106099, 73272, 73653, 125598, 68907, 77971, 70361, 81515, 81745}))
                .append(ex.getMessage()).toString();

        } else {
            errorCode = 3000;
            // ex must be non-null, because its message is read in every branch.
            msg = new StringBuilder().append(decrypt_string.decrypt(new int[]{24937, 73272, 73653, 81515, 81745, 106099, 73272, 73653, 125598, 68907, 77971, 70361, 81515, 81745}))
                .append(ex.getMessage()).toString();

        }
        GDTLogger.e(msg);
        handleError(user, errorCode, ex);
    }
}
