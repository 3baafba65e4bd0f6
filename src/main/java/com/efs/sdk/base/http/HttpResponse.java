package com.efs.sdk.base.http;

import java.util.HashMap;
import java.util.Map;

/**
 * Result of one request. succ follows the HTTP code (200 only) until the reply body says
 * otherwise; extra carries values from the reply and the request parameters.
 */
public class HttpResponse {
    public boolean succ;
    public String data;
    public final Map<String, String> extra = new HashMap<>();
    private int httpCode;
    private String bizCode;
    private String reqUrl;

    public int getHttpCode() {
        return httpCode;
    }

    public void setHttpCode(int httpCode) {
        this.httpCode = httpCode;
        this.succ = httpCode == 200;
    }

    public String getBizCode() {
        return bizCode;
    }

    public void setBizCode(String bizCode) {
        this.bizCode = bizCode;
    }

    public String getReqUrl() {
        return reqUrl;
    }

    public void setReqUrl(String reqUrl) {
        this.reqUrl = reqUrl;
    }

    @Override
    public String toString() {
        return "HttpResponse{code=" + httpCode + ", succ=" + succ + ", biz=" + bizCode + ", url=" + reqUrl
                + ", data=" + data + ", extra=" + extra + '}';
    }
}
