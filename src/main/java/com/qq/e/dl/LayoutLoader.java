package com.qq.e.dl;

/**
 * Loads what a layout names (an image address, a file), for the host to supply.
 */
public interface LayoutLoader {

    void load(Object input, LoadCallback listener);

    void preload(String url, LoadCallback listener);

    interface LoadCallback {
        /**
         * @param url  the address loaded, or null for a local source
         * @param data the result: a bitmap, drawable or movie
         */
        void onLoaded(String url, Object data);

        void onFailed(Object data, int errorCode, Exception exception);
    }
}
