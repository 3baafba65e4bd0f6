package com.qq.e.comm.plugin.cache2;

import android.text.TextUtils;

import com.common.decrypt_string;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

class HostnameMatcher implements HostnameVerifier {
    final String host;
    final HostFetcher fetcher;

    HostnameMatcher(final HostFetcher fetcher, final String host) {
        this.fetcher = fetcher;
        this.host = host;
    }

    // Accepts trusted hosts for the special host when the certificate matches them; otherwise checks the certificate against the original host.
    @Override
    public boolean verify(final String hostname, final SSLSession sslSession) {
        if (TextUtils.equals(decrypt_string.decrypt(new int[]{25560, 182, 173, 180, 180}), this.host)
                && this.fetcher.trustedHosts.contains(hostname)) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, sslSession);
        }
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(this.host, sslSession);
    }
}
