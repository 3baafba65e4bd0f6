package com.qq.e.comm.plugin.splash.result;

import com.qq.e.comm.plugin.error.AdError2;

/** Hears the one result of a splash ad's load: the ad, or the error. */
public interface ResultListener<T> {
    void onSuccess(T result);

    void onFailure(AdError2 error);
}
