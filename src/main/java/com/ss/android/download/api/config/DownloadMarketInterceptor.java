package com.ss.android.download.api.config;

import java.util.Map;

/**
 * Lets the host look at and change the parameters of a jump to an app market.
 */
public interface DownloadMarketInterceptor {

    Map<String, Object> interceptObmMarket(Map<String, Object> params);
}
