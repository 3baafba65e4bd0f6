/*
 * Runnable that performs one ad load off the caller's thread. It logs, builds the request URL from
 * the params' multiple-ad flag, and passes params, response holder, callback and URL to
 * AdLoader.loadWithUrl.
 */
package com.qq.e.comm.plugin.adload2;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.reporting.AdRequestParams;
import com.qq.ads.comm.plugin.util.Logger2;

final class AdLoadRunnable implements Runnable {
    final AdRequestParams requestParams;
    final AdResponse adResponse;
    final AdLoader.LoadCallback callback;

    AdLoadRunnable(AdRequestParams requestParams, AdResponse adResponse, AdLoader.LoadCallback callback) {
        this.requestParams = requestParams;
        this.adResponse = adResponse;
        this.callback = callback;
    }

    @Override
    public void run() {
        Logger2.log(decrypt_string.decrypt(new int[]{48396, 96, 99, 109, 104, 44, 109, 104, 44, 101, 98, 44, 110, 109, 111, 103, 107, 126, 99, 121, 98, 104, 44, 120, 100, 126, 105, 109, 104}), new Object[0]);
        // The URL is built on every run, so each execution picks up whatever buildUrl returns at
        // that moment.
        AdLoader.loadWithUrl(this.requestParams, this.adResponse, this.callback, AdLoader.buildUrl(this.requestParams.isMultiple()));
    }
}
