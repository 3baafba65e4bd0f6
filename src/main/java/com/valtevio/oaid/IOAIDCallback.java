package com.valtevio.oaid;

/**
 * Receives the one result of an OAID lookup: the id and where it came from, or why there is none.
 */
public interface IOAIDCallback {
    void onOaidResult(OaidParam param, String errMsg);
}
