/*
 * Installs a process-wide default SSL socket factory for HttpsURLConnection, and exposes a
 * hostname verifier that forwards every check to the platform's default verifier.
 */
package com.valtevio.rhsdk.utils.https;

import com.valtevio.rhsdk.YDLogger;

import java.security.SecureRandom;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;

/**
 * 适用于OKHttps便捷调用
 */
public class OKHttpsSSL {

    /**
     * Captured once when the class is initialised, so DO_NOT_VERIFY does not see later changes to
     * the default verifier.
     */
    private static final HostnameVerifier PLATFORM_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

    /**
     * 使用系统默认的证书校验
     */
    public static void trustAllHosts() {
        String protocol = com.common.decrypt_string.decrypt(new int[]{3495,244,244,235});
        try {
            SSLContext sslContext = SSLContext.getInstance(protocol);
            // Null key managers and trust managers make the context use the platform defaults, so
            // certificate checks stay the system's own.
            sslContext.init(null, null, new SecureRandom());
            // Applies to every HttpsURLConnection opened afterwards in this process.
            HttpsURLConnection.setDefaultSSLSocketFactory(sslContext
                    .getSocketFactory());
        } catch (Exception e) {
            // On failure the previous default factory stays in place and only the message is
            // logged.
            YDLogger.getInstance().e(com.common.decrypt_string.decrypt(new int[]{20411,150,150,150,120119,115834,71306,115358,150,150,150,143,239,211,222,155,214,222,200,200,218,220,222,155,222,195,216,222,203,207,210,212,213,129,155}) + e.getMessage());
        }
    }


    public final static HostnameVerifier DO_NOT_VERIFY = new HostnameVerifier() {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            // The result is exactly the platform verifier's decision.
            return PLATFORM_VERIFIER.verify(hostname, session);
        }
    };
}
