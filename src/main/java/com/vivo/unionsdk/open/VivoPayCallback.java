package com.vivo.unionsdk.open;

/**
 * Result of one payment: 0 paid, -1 failed or cancelled, other codes from the pay service.
 */
public interface VivoPayCallback {
    void onVivoPayResult(int code, OrderResultInfo orderResultInfo);
}
