package com.valtevio.rhsdk.bean;

/**
 * An order the YD server made for a payment: its id and the content that goes to the channel as
 * the remark.
 */
public class YDOrderBean {
    private String order;
    private String content;

    public String getOrder() {
        return order;
    }

    public String getContent() {
        return content;
    }
}
