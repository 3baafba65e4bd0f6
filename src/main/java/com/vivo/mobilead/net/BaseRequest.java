/*
 * Holds the fixed type, URL and optional ResponseListener that every concrete request shares. It
 * also keeps loaded and cancelled flags that subclasses set and read through protected accessors.
 * Subclasses supply parseResponse and getParams2. deliverResult forwards a parsed result to the
 * listener when one is present.
 */
package com.vivo.mobilead.net;

import com.common.decrypt_string;

import java.net.HttpURLConnection;
import java.util.Map;

public abstract class BaseRequest<T> extends BaseRequestTask {

    private final int type;
    private final String url;
    /**
     * volatile, so a flag written on one thread is seen by another thread without locking.
     */
    private volatile boolean loaded = false;
    private volatile boolean cancelled = false;

    protected ResponseListener listener;

    public BaseRequest(int type, String url, ResponseListener listener) {
        this.type = type;
        this.url = url;
        this.listener = listener;

    }

    /**
     * Parsing failures are reported by throwing RequestException rather than by returning a value.
     */
    public abstract T parseResponse(HttpResponse2 response) throws RequestException;

    public String getEndpoint() {
        return decrypt_string.decrypt(new int[]{60098, 151, 150, 132, 239, 250});
    }

    public abstract Map<String, String> getParams2();

    public void prepareConnection(HttpURLConnection conn) {
        // 默认不做处理，子类可重写
    }

    /**
     * A null listener makes delivery a no-op, so the result is dropped.
     */
    public void deliverResult(T result) {
        if (listener != null) {
            listener.onResponse(result);
        }
    }

    protected void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public String getUrl() {
        return url;
    }

    protected boolean isCancelled() {
        return cancelled;
    }

    protected boolean isLoaded() {
        return loaded;
    }

    public int getType() {
        return type;
    }

    protected void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

}
