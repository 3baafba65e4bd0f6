package com.ae.ks.proxy;

import com.vivo.mobilead.util.ReportUtil;

/**
 * The part the proxy's listeners share: the position id of the request they answer, against which
 * a failed load is reported before the caller's own listener hears of it.
 */
public abstract class ReportingListener {

    protected final String posId;

    protected ReportingListener(String posId) {
        this.posId = posId;
    }

    protected void reportError(int code, String msg) {
        ReportUtil.reportAdRequestFailed(posId, code, msg);
    }
}
