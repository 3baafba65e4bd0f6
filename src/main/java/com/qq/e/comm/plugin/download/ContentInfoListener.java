package com.qq.e.comm.plugin.download;

/** A download callback that also hears the content type and length once the connection is made. */
public interface ContentInfoListener {
    void onContentInfo(String type, long length);
}
