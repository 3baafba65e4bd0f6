package com.qq.e.comm.plugin.ad.model;

/** An ad whose material is shown by a web page: the URL the page loads. */
public interface AdWebData {
    String getVideoUrl();
}
