/*
 * Makes connections to one host and port skip any proxy, and sends every other URI to the selector
 * that was the default when the instance was built. install creates one and makes it the
 * process-wide default.
 */
package com.bykv.vk.openvk.component.video.proxy;

import com.common.decrypt_string;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;

class LocalProxySelector extends ProxySelector {

    private static final List<Proxy> NO_PROXIES = Collections.singletonList(Proxy.NO_PROXY);

    private final String host;
    private final int port;

    /**
     * This is captured when the object is built, before install replaces the default, so other
     * URIs go to the earlier selector and not back into this one.
     */
    private final ProxySelector defaultSelector = ProxySelector.getDefault();

    private LocalProxySelector(String host, int port) {
        this.host = host;
        this.port = port;
    }

    // Connections to the local server go direct; everything else uses the previous selector
    @Override
    public List<Proxy> select(URI uri) {
        if (uri == null) {
            throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{35641, 108, 107, 112, 25, 90, 88, 87, 30, 77, 25, 91, 92, 25, 87, 76, 85, 85}));
        }
        // The host (ignoring case) and the port must both match; a URI without an explicit port
        // reports -1 and so falls through to the earlier selector.
        return host.equalsIgnoreCase(uri.getHost()) && port == uri.getPort() ? NO_PROXIES : defaultSelector.select(uri);
    }

    @Override
    public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
        defaultSelector.connectFailed(uri, sa, ioe);
    }

    static void install(String host, int port) {
        LocalProxySelector selector = new LocalProxySelector(host, port);
        ProxySelector.setDefault(selector);
    }

}
