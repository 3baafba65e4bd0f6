/*
 * Opens HTTP downloads through OkHttp and wraps each response as a ConnectionResponse for the
 * downloader to read. downloadWithConnection copies the caller's headers onto a request, but it
 * pulls out the header whose name matches a decrypted constant and uses that header's value as a
 * DNS target. When a target is present, getCustomDnsClient builds or reuses a client whose
 * resolver points the URL's host at that target; otherwise the shared client from
 * DownloaderManager is used. The returned connection shares the Call and the response body, and
 * its end and release methods are how callers free them.
 */
package com.ss.android.socialbase.downloader.impls;

import android.net.Uri;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.downloader.DownloaderManager;
import com.ss.android.socialbase.downloader.model.HttpHeader;
import com.ss.android.socialbase.downloader.network.ConnectionResponse;
import com.ss.android.socialbase.downloader.network.DownloadConnection;
import com.ss.android.socialbase.downloader.network.IDownloadHttpService;
import com.ss.android.socialbase.downloader.query.BoundedMap;
import com.ss.android.socialbase.downloader.query.DownloadUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;
import java.util.zip.GZIPInputStream;

import okhttp3.Call;
import okhttp3.Dns;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class OkHttpDownloadService implements IDownloadHttpService {

    /**
     * Holds one client per host-and-target key, so each pair builds its client once; every read
     * and write happens inside a block synchronized on this map.
     */
    private final BoundedMap<String, OkHttpClient> clientCache = new BoundedMap<>(4, 8);

    @Override
    public DownloadConnection downloadWithConnection(final int id, final String url, List<HttpHeader> headers) throws IOException {
        Request.Builder requestBuilder = new Request.Builder().url(url);
        String customDns = null;
        if (headers != null && headers.size() > 0) {
            for (HttpHeader header : headers) {
                String name = header.getName();
                // The customDns == null test means only the first matching header with a non-null
                // value is taken; any later match is sent as an ordinary header. The taken header
                // is skipped by continue, so it never reaches the server.
                if (customDns == null && decrypt_string.decrypt(new int[]{32375,4,4,40,19,40,5,18,6,2,18,4,3,40,31,24,4,3,40,30,7,40,70,70,67}).equals(name)) {
                    customDns = header.getValue();
                    continue;
                }
                // Values of all forwarded headers pass through DownloadUtils.formatHeaderValue
                // first.
                requestBuilder.addHeader(name, DownloadUtils.formatHeaderValue(header.getValue()));
            }
        }
        OkHttpClient client;
        // An absent or empty DNS value falls back to the shared client.
        if (!TextUtils.isEmpty(customDns)) {
            client = getCustomDnsClient(url, customDns);
        } else {
            client = DownloaderManager.getOkHttpClient();
        }
        // Either path can yield null, and that case becomes an IOException so callers handle it
        // like any other I/O failure.
        if (client == null) {
            throw new IOException(decrypt_string.decrypt(new int[]{16745,10,8,7,78,29,73,14,12,29,73,1,29,29,25,42,5,0,12,7,29}));
        }
        final Call okCall = client.newCall(requestBuilder.build());
        // execute blocks the calling thread until the response headers arrive.
        Response response = okCall.execute();
        if (response == null) {
            throw new IOException(decrypt_string.decrypt(new int[]{9136,211,209,222,151,196,144,215,213,196,144,194,213,195,192,223,222,195,213}));
        }
        final ResponseBody responseBody = response.body();
        if (responseBody != null) {
            InputStream inputStream = responseBody.byteStream();
            String encoding = response.header(decrypt_string.decrypt(new int[]{19721,74,102,103,125,108,103,125,36,76,103,106,102,109,96,103,110}));
            // The stream is wrapped for decompression only when a named response header equals a
            // decrypted value, ignoring case, and the stream is not already a GZIPInputStream, so
            // it is never decoded twice.
            if (encoding != null && decrypt_string.decrypt(new int[]{34849,70,91,72,81}).equalsIgnoreCase(encoding) && !(inputStream instanceof GZIPInputStream)) {
                try {
                    inputStream = new GZIPInputStream(inputStream);
                } catch (IOException e) {
                    responseBody.close();
                    okCall.cancel();
                    throw e;
                }
            }
            final InputStream decoded = inputStream;
            // The anonymous connection keeps the response, the body and the call, so every getter
            // reads from the same response.
            return new ConnectionResponse() {
                @Override
                public InputStream getInputStream() throws IOException {
                    return decoded;
                }

                @Override
                public String getHeader(String name) {
                    return response.header(name);
                }

                @Override
                public int getResponseCode() throws IOException {
                    return response.code();
                }

                @Override
                public void release() {
                    // release only cancels the call and leaves the body open, whereas end both
                    // closes the body and cancels.
                    if (okCall != null && !okCall.isCanceled()) {
                        okCall.cancel();
                    }
                }

                @Override
                public void end() {
                    try {
                        if (responseBody != null) {
                            responseBody.close();
                        }
                        if (okCall != null && !okCall.isCanceled()) {
                            okCall.cancel();
                        }
                    } catch (Throwable ignored) {
                    }
                }

                @Override
                public String getHostIp() {
                    // Returns a fixed decrypted constant, not the address that was actually
                    // resolved.
                    return decrypt_string.decrypt(new int[]{46147});
                }
            };
        }
        // A response without a body yields no connection at all.
        return null;
    }

    private OkHttpClient getCustomDnsClient(String url, String dns) {
        try {
            String host = Uri.parse(url).getHost();
            // A URL with no parsable host, or an empty target, uses the shared client.
            if (TextUtils.isEmpty(host) || TextUtils.isEmpty(dns)) {
                return DownloaderManager.getOkHttpClient();
            }
            // The key joins host and target with a decrypted separator, so the same host with a
            // different target gets its own client.
            final String dnsAddress = host + decrypt_string.decrypt(new int[]{8202,85}) + dns;
            OkHttpClient cached;
            // The lookup and the insert are two separate locked sections, so concurrent callers
            // for the same key can each build a client; the last put is the one that stays in the
            // map.
            synchronized (clientCache) {
                cached = clientCache.get(dnsAddress);
                if (cached != null) {
                    return cached;
                }
            }
            OkHttpClient.Builder builder = DownloaderManager.createOkHttpClientBuilder();
            // Only an exact match on the URL's host resolves through getAllByName on the target,
            // which accepts a literal address or a name. Every other host, including redirect
            // targets, goes to Dns.SYSTEM.
            builder.dns(new Dns() {
                @Override
                public List<InetAddress> lookup(String hostname) throws UnknownHostException {
                    // 请求的域名直接使用指定的地址
                    if (TextUtils.equals(host, hostname)) {
                        return Arrays.asList(InetAddress.getAllByName(dns));
                    }
                    return Dns.SYSTEM.lookup(hostname);
                }
            });
            OkHttpClient okHttpClient = builder.build();
            synchronized (clientCache) {
                clientCache.put(dnsAddress, okHttpClient);
            }
            return okHttpClient;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return DownloaderManager.getOkHttpClient();
    }
}
