package com.vivo.unionsdk.cmd;

import android.content.Context;

import com.vivo.unionsdk.manager.SdkManager;
import com.vivo.unionsdk.open.OrderResultInfo;

/**
 * The client service reports how a payment ended: code "0" paid, "-1" cancelled, any other code
 * as it is. Orders sent with a CP order number are matched by it.
 */
public class PayResultCallback extends Callback {
    public static final int ID = 50102;

    public PayResultCallback() {
        super(ID);
    }

    @Override
    protected void doExec(Context context, boolean hasInit) {
        if (!hasInit) {
            return;
        }
        String cpOrderNumber = getParam("cpOrderNumber");
        boolean useCP = cpOrderNumber != null && !cpOrderNumber.isEmpty();
        OrderResultInfo info = new OrderResultInfo.Builder()
                .transNo(getParam("transNo"))
                .cpOrderNumber(cpOrderNumber)
                .productPrice(getParam("productPrice"))
                .build();
        String code = getParam("code");
        if ("0".equals(code)) {
            SdkManager.getInstance().onPayResult(info, useCP);
        } else if ("-1".equals(code)) {
            SdkManager.getInstance().onPayCancel(info, useCP, false);
        } else {
            SdkManager.getInstance().onPayResultWithCode(info, code, useCP);
        }
    }
}
